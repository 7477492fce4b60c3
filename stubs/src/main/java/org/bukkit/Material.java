// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit;

/** The item types that the plug-in and its config.yml use. */
public enum Material {
	ANVIL, ARROW, BARRIER, BOOK, BOOK_AND_QUILL, COAL_BLOCK, DIAMOND, EMERALD, EMERALD_BLOCK, EMPTY_MAP,
	ENCHANTMENT_TABLE, GOLD_INGOT, GOLD_NUGGET, IRON_INGOT, NETHER_STAR, PRISMARINE_SHARD, RABBIT_FOOT, RAW_FISH,
	REDSTONE_BLOCK, SLIME_BALL, STAINED_GLASS_PANE;

	/** The material of that name, ignoring case and with spaces read as underscores, or null. */
	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.trim().toUpperCase().replace(' ', '_'));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
