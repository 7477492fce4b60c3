// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** A player's 36 slots; 0 to 8 are the hotbar, and one of them is held. */
public class PlayerInventory extends Inventory {
	private int heldItemSlot;

	public PlayerInventory(HumanEntity owner) {
		super(owner, 36, "Inventory");
	}

	public void setHeldItemSlot(int slot) {
		heldItemSlot = slot;
	}

	/** The held stack itself, or null for an empty hand. */
	public ItemStack getItemInMainHand() {
		return getItem(heldItemSlot);
	}
}
