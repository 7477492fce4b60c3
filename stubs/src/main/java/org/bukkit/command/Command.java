// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.command;

/** A command declared in plugin.yml. */
public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
