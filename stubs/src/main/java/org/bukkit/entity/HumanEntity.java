// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends InventoryHolder {
	PlayerInventory getInventory();

	void openInventory(Inventory inventory);

	void closeInventory();
}
