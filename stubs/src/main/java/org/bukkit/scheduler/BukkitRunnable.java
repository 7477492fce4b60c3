// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** A task for the server's clock; delays and periods are in ticks, 20 a second. */
public abstract class BukkitRunnable implements Runnable {

	/** Runs on the main thread as soon as the server gets to its tasks. */
	public void runTask(JavaPlugin plugin) {
		plugin.getServer().schedule(this, 0, 0);
	}

	public void runTaskLater(JavaPlugin plugin, long delay) {
		plugin.getServer().schedule(this, delay, 0);
	}

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		plugin.getServer().schedule(this, delay, period);
	}
}
