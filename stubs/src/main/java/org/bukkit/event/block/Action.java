// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
