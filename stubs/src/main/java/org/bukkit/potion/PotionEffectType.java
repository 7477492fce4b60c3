// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.potion;

public enum PotionEffectType {
	FAST_DIGGING, FIRE_RESISTANCE, HEALTH_BOOST, NIGHT_VISION, REGENERATION, SPEED
}
