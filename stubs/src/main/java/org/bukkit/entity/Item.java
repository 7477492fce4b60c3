// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.entity;

/** An item lying in the world. */
public interface Item {
}
