// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.inventory;

/** What owns an inventory; menus made with Bukkit.createInventory(null, ...) have none. */
public interface InventoryHolder {
}
