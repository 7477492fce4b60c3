/*
 * Builds the three-row Charms chest menu and routes its clicks: the enchanting table opens the
 * identify menu, the anvil opens the level-up menu, and the arrow returns to the main Fishing
 * menu. Menus are recognised by their title with colours stripped, so the click handler relies on
 * openCharmGUI's title text and on the button materials matching the switch cases.
 */
package me.calrovo.FishCharms;

import me.calrovo.PyroFishing;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * The charm menu: it leads to the identify menu and the level-up menu, and back to the main menu.
 */
public class CharmGUI implements Listener {
	private PyroFishing plugin;

	public CharmGUI(PyroFishing plugin) {
		this.plugin = plugin;
	}

	public void openCharmGUI(Player player) {
		// The null holder leaves the title as the only way to recognise this menu; the config's
		// colour prefix is translated here and stripped again when a click is checked.
		Inventory inv = Bukkit.createInventory(null, 27,
				ChatColor.translateAlternateColorCodes('&', plugin.GUITitleColours() + "Charms"));

		inv.setItem(11, plugin.button(Material.ENCHANTMENT_TABLE, ChatColor.DARK_AQUA, "Identify Charms", "Click to identify your charms!"));
		inv.setItem(15, plugin.button(Material.ANVIL, ChatColor.GREEN, "Level up Charms", "Click to level up your charms!"));
		inv.setItem(18, plugin.button(Material.ARROW, ChatColor.RED, "Back", "Click to go back to the main menu!"));

		player.openInventory(inv);
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// The title is compared after stripping colours, so it must stay the plain word Charms
		// whatever colour prefix the config sets.
		if (ChatColor.stripColor(event.getInventory().getName()).equalsIgnoreCase("Charms")) {
			Player player = (Player) event.getWhoClicked();
			// The menu only holds buttons, so nothing can be put in or taken out.
			event.setCancelled(true);
			// Empty slots and items without meta are ignored once the click is cancelled; all
			// three buttons get their meta from plugin.button.
			if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
				return;
			}
			switch (event.getCurrentItem().getType()) {
			case ENCHANTMENT_TABLE:
				// Each button closes this menu before the next one is opened.
				player.closeInventory();
				new DecyrptGUI(plugin).openDecryptGUI(player);
				break;
			case ANVIL:
				player.closeInventory();
				new UpgradeGUI(plugin).openLevelupGUI(player);
				break;
			case ARROW:
				player.closeInventory();
				plugin.openGUIFishing(player);
				break;
			default:
				break;
			}
		}
	}
}
