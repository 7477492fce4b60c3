package me.calrovo.FishCharms;

import java.util.ArrayList;

import me.calrovo.PyroFishing;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The charm menu: it leads to the identify menu and the level-up menu, and back to the main menu.
 */
public class CharmGUI implements Listener {
	private PyroFishing plugin;

	public CharmGUI(PyroFishing plugin) {
		this.plugin = plugin;
	}

	public void openCharmGUI(Player player) {
		Inventory inv = Bukkit.createInventory(null, 27,
				ChatColor.translateAlternateColorCodes('&', plugin.GUITitleColours() + "Charms"));

		ItemStack Identify = new ItemStack(Material.ENCHANTMENT_TABLE);
		ItemMeta IdentifyMeta = Identify.getItemMeta();
		ArrayList<String> Identifylore = new ArrayList<>();
		Identifylore.add(ChatColor.GRAY + "Click to identify your charms!");
		IdentifyMeta.setLore(Identifylore);
		IdentifyMeta.setDisplayName(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Identify Charms");
		Identify.setItemMeta(IdentifyMeta);
		inv.setItem(11, Identify);

		ItemStack Levelup = new ItemStack(Material.ANVIL);
		ItemMeta LevelupMeta = Levelup.getItemMeta();
		ArrayList<String> Leveluplore = new ArrayList<>();
		Leveluplore.add(ChatColor.GRAY + "Click to level up your charms!");
		LevelupMeta.setLore(Leveluplore);
		LevelupMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Level up Charms");
		Levelup.setItemMeta(LevelupMeta);
		inv.setItem(15, Levelup);

		ItemStack Back = new ItemStack(Material.ARROW);
		ItemMeta BackMeta = Back.getItemMeta();
		ArrayList<String> Backlore = new ArrayList<>();
		Backlore.add(ChatColor.GRAY + "Click to go back to the main menu!");
		BackMeta.setLore(Backlore);
		BackMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
		Back.setItemMeta(BackMeta);
		inv.setItem(18, Back);

		player.openInventory(inv);
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (ChatColor.stripColor(event.getInventory().getName()).equalsIgnoreCase("Charms")) {
			Player player = (Player) event.getWhoClicked();
			// The menu only holds buttons, so nothing can be put in or taken out.
			event.setCancelled(true);
			if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
				return;
			}
			switch (event.getCurrentItem().getType()) {
			case ENCHANTMENT_TABLE:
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
