// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit;

public enum Sound {
	ENTITY_HORSE_SADDLE, ENTITY_PLAYER_LEVELUP
}
