// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);
}
