// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit;

import java.io.PrintStream;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** The world; it has no ground, so an item dropped in it is only printed. */
public class World {
	private final PrintStream out;

	public World(PrintStream out) {
		this.out = out;
	}

	public Item dropItemNaturally(Location location, ItemStack item) {
		out.println("(dropped " + item.getAmount() + "x " + item.getType()
				+ (item.getItemMeta().hasDisplayName() ? " \"" + ChatColor.stripColor(item.getItemMeta().getDisplayName()) + "\"" : "") + ")");
		return new Item() {
		};
	}
}
