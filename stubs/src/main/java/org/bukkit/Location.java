// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit;

/** Where a player stands. The stand-in world has no places, so it holds nothing. */
public class Location {
}
