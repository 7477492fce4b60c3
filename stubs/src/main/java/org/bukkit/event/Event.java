// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.event;

/** Something that happened on the server; a listener may cancel it. */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
