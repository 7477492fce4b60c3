// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** A stack of one material, with a durability (the data value, e.g. a pane's colour) and meta. */
public class ItemStack {
	private final Material type;
	private final short durability;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount, stack.durability);
		meta = stack.meta == null ? null : stack.meta.clone();
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** A copy of the meta: changes reach the stack only through setItemMeta. */
	public ItemMeta getItemMeta() {
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null || itemMeta.isEmpty() ? null : itemMeta.clone();
		return true;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** Same type, durability and meta; the amount is not compared. */
	public boolean isSimilar(ItemStack stack) {
		return stack != null && type == stack.type && durability == stack.durability
				&& (meta == null ? stack.meta == null : meta.equals(stack.meta));
	}
}
