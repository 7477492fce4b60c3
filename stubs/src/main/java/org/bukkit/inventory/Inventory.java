// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * Slots of item stacks. A stack of amount 0 or less counts as an empty slot. setItem stores a
 * copy; getItem gives the stored stack itself, so changes to it show in the slot.
 */
public class Inventory {
	private static final int MAX_STACK = 64;
	private final InventoryHolder holder;
	private final String title;
	private final ItemStack[] items;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		this.items = new ItemStack[size];
	}

	public String getName() {
		return title;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		ItemStack item = items[index];
		return item == null || item.getAmount() <= 0 ? null : item;
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item == null || item.getAmount() <= 0 ? null : new ItemStack(item);
	}

	public ItemStack[] getContents() {
		ItemStack[] contents = new ItemStack[items.length];
		for (int slot = 0; slot < items.length; slot++) {
			contents[slot] = getItem(slot);
		}
		return contents;
	}

	/** The first empty slot, or -1. */
	public int firstEmpty() {
		for (int slot = 0; slot < items.length; slot++) {
			if (getItem(slot) == null) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * Fills similar stacks up to 64, then empty slots. Gives back, by argument index, what did not
	 * fit.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int index = 0; index < stacks.length; index++) {
			int left = stacks[index].getAmount();
			for (int slot = 0; slot < items.length && left > 0; slot++) {
				ItemStack here = getItem(slot);
				if (here != null && here.isSimilar(stacks[index]) && here.getAmount() < MAX_STACK) {
					int moved = Math.min(left, MAX_STACK - here.getAmount());
					here.setAmount(here.getAmount() + moved);
					left -= moved;
				}
			}
			for (int slot = 0; slot < items.length && left > 0; slot++) {
				if (getItem(slot) == null) {
					items[slot] = new ItemStack(stacks[index]);
					items[slot].setAmount(Math.min(left, MAX_STACK));
					left -= items[slot].getAmount();
				}
			}
			if (left > 0) {
				ItemStack rest = new ItemStack(stacks[index]);
				rest.setAmount(left);
				leftover.put(index, rest);
			}
		}
		return leftover;
	}

	/** Whether the stacks similar to item add up to at least amount. */
	public boolean containsAtLeast(ItemStack item, int amount) {
		int found = 0;
		for (ItemStack here : getContents()) {
			if (here != null && here.isSimilar(item)) {
				found += here.getAmount();
			}
		}
		return found >= amount;
	}
}
