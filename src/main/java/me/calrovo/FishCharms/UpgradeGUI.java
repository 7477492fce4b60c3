/*
 * Builds a 54-slot chest menu showing an upgrade button for each of five charms the player
 * carries, and sends clicks in that menu on to each charm's own upgrade menu. openLevelupGUI puts
 * barrier placeholders in the charm slots, swaps in a charm's button when a stack in the player's
 * inventory has exactly that charm's coloured display name, fills the other slots with black glass
 * panes, and opens the menu. onInventoryClick finds the menu by its colour-stripped title, cancels
 * every click in it, and picks the next menu from the clicked item's material. take is a static
 * helper that counts items across stacks through a map the caller passes in.
 */
package me.calrovo.FishCharms;

import java.util.ArrayList;
import java.util.HashMap;

import me.calrovo.FishCharms.Charms.AuraOfIntellect;
import me.calrovo.FishCharms.Charms.BiomeDisruption;
import me.calrovo.FishCharms.Charms.CallOfTheStorm;
import me.calrovo.FishCharms.Charms.Fissure;
import me.calrovo.FishCharms.Charms.SolarRage;
import me.calrovo.PyroFishing;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Bukkit only calls onInventoryClick while an instance is registered as a listener with the plugin
 * manager.
 */
public class UpgradeGUI implements Listener {
	private PyroFishing plugin;

	public UpgradeGUI(PyroFishing plugin) {
		this.plugin = plugin;
	}

	public void openLevelupGUI(Player player) {
		// After the colour codes are stripped, the title text must stay "Level up Charms!",
		// because the click handler finds this menu by that string.
		Inventory inv = Bukkit.createInventory(null, 54,
				ChatColor.translateAlternateColorCodes('&', plugin.GUITitleColours() + "Level up Charms!"));

		ItemStack Back = new ItemStack(Material.ARROW);
		ItemMeta BackMeta = Back.getItemMeta();
		ArrayList<String> Backlore = new ArrayList<>();
		Backlore.add(ChatColor.GRAY + "Click to go back to the charm menu!");
		BackMeta.setLore(Backlore);
		BackMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
		Back.setItemMeta(BackMeta);

		// Rows hold 9 slots, so slot 45 (5 × 9) is the first slot of the bottom row.
		inv.setItem(45, Back);

		// One barrier stack is placed in several slots, and the charm loop can replace any of
		// them.
		ItemStack Barrier = new ItemStack(Material.BARRIER);
		ItemMeta BarrierMeta = Barrier.getItemMeta();
		ArrayList<String> Barrierlore = new ArrayList<>();
		Barrierlore.add(ChatColor.GRAY + "To level up this charm, have it");
		Barrierlore.add(ChatColor.GRAY + "in your inventory then open the menu!");
		BarrierMeta.setLore(Barrierlore);
		BarrierMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "No Charm!");
		Barrier.setItemMeta(BarrierMeta);

		ItemStack Call = new ItemStack(Material.GOLD_NUGGET);
		ItemMeta CallMeta = Call.getItemMeta();
		ArrayList<String> CallLore = new ArrayList<>();
		CallLore.add(ChatColor.GRAY + "Click to upgrade this charm!");
		CallLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
		CallMeta.setLore(CallLore);
		CallMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Call of the Storm");
		// The hidden enchantment makes the button glow without showing an enchantment line in its
		// lore.
		CallMeta.addEnchant(Enchantment.DURABILITY, 1, true);
		CallMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		Call.setItemMeta(CallMeta);

		ItemStack Fissure = new ItemStack(Material.RABBIT_FOOT);
		ItemMeta FissureMeta = Fissure.getItemMeta();
		ArrayList<String> FissureLore = new ArrayList<>();
		FissureLore.add(ChatColor.GRAY + "Click to upgrade this charm!");
		FissureLore.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon");
		FissureMeta.setLore(FissureLore);
		FissureMeta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure");
		FissureMeta.addEnchant(Enchantment.DURABILITY, 1, true);
		FissureMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		Fissure.setItemMeta(FissureMeta);

		ItemStack SolarRage = new ItemStack(Material.GOLD_INGOT);
		ItemMeta SolarMeta = SolarRage.getItemMeta();
		ArrayList<String> SolarLore = new ArrayList<>();
		SolarLore.add(ChatColor.GRAY + "Click to upgrade this charm!");
		SolarLore.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Legendary");
		SolarMeta.setLore(SolarLore);
		SolarMeta.setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Solar Rage");
		SolarMeta.addEnchant(Enchantment.DURABILITY, 1, true);
		SolarMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		SolarRage.setItemMeta(SolarMeta);

		ItemStack Biome = new ItemStack(Material.SLIME_BALL);
		ItemMeta BiomeMeta = Biome.getItemMeta();
		ArrayList<String> BiomeLore = new ArrayList<>();
		BiomeLore.add(ChatColor.GRAY + "Click to upgrade this charm!");
		BiomeLore.add(ChatColor.GRAY + "Tier: " + ChatColor.LIGHT_PURPLE + "Rare");
		BiomeMeta.setLore(BiomeLore);
		BiomeMeta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Biome Disruption");
		BiomeMeta.addEnchant(Enchantment.DURABILITY, 1, true);
		BiomeMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		Biome.setItemMeta(BiomeMeta);

		ItemStack XP = new ItemStack(Material.BOOK);
		ItemMeta XPMeta = XP.getItemMeta();
		ArrayList<String> XPLore = new ArrayList<>();
		XPLore.add(ChatColor.GRAY + "Click to upgrade this charm!");
		XPLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
		XPMeta.setLore(XPLore);
		XPMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Aura of Intellect");
		XPMeta.addEnchant(Enchantment.DURABILITY, 1, true);
		XPMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		XP.setItemMeta(XPMeta);

		// Slots 10, 12, 14 and 16 are the 2nd, 4th, 6th and 8th columns of the second row, and
		// slot 28 is the 2nd column of the fourth row.
		inv.setItem(10, Barrier);
		inv.setItem(12, Barrier);
		inv.setItem(14, Barrier);
		inv.setItem(16, Barrier);
		inv.setItem(28, Barrier);

		// Replace the barrier with the charm's upgrade button for each charm the player carries
		for (ItemStack item : player.getInventory().getContents()) {
			if (item != null) {
				if (item.hasItemMeta()) {
					if (item.getItemMeta().hasDisplayName()) {
						// The match is exact, colour codes included, so a stack with the same text
						// in another colour leaves the barrier in place. A second copy of a charm
						// just sets the same slot again.
						if (item.getItemMeta().getDisplayName()
								.equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Call of the Storm")) {
							inv.setItem(10, Call);
						} else if (item.getItemMeta().getDisplayName()
								.equals(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure")) {
							inv.setItem(12, Fissure);
						} else if (item.getItemMeta().getDisplayName()
								.equals(ChatColor.YELLOW + "" + ChatColor.BOLD + "Solar Rage")) {
							inv.setItem(14, SolarRage);
						} else if (item.getItemMeta().getDisplayName()
								.equals(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Biome Disruption")) {
							inv.setItem(16, Biome);
						} else if (item.getItemMeta().getDisplayName()
								.equals(ChatColor.GREEN + "" + ChatColor.BOLD + "Aura of Intellect")) {
							inv.setItem(28, XP);
						}
					}
				}
			}
		}

		// No charm uses these three slots, so they always show the barrier.
		inv.setItem(30, Barrier);
		inv.setItem(32, Barrier);
		inv.setItem(34, Barrier);

		// Fill every slot not used by a charm or the back button with black glass
		for (int x = 0; x < 54; x++) {
			// The skipped slots must match every slot filled above, or glass overwrites that
			// button.
			if (x != 10 && x != 12 && x != 14 && x != 16)
				if (x != 28 && x != 30 && x != 32 && x != 34)
					if (x != 45) {
						ItemStack Glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
						ItemMeta GlassMeta = Glass.getItemMeta();
						// A single-space name makes the pane show no name when the player hovers
						// over it.
						GlassMeta.setDisplayName(" ");
						Glass.setItemMeta(GlassMeta);

						inv.setItem(x, Glass);
					}
		}

		player.openInventory(inv);
	}

	/**
	 * How many an upgrade that needs need of one kind, told by its display name, takes from this
	 * stack. taken keeps what the stacks before it gave, so the stacks give need in all.
	 */
	public static int take(HashMap<String, Integer> taken, ItemStack item, int need) {
		// The count is keyed by display name, so stacks with the same name add to one running
		// total.
		String name = item.getItemMeta().getDisplayName();
		// Example with need 8 and two stacks of 5: the first gives min(5, 8 − 0) = 5, the second
		// min(5, 8 − 5) = 3, and any later stack gives min(n, 0) = 0.
		int take = Math.min(item.getAmount(), need - taken.getOrDefault(name, 0));
		taken.put(name, taken.getOrDefault(name, 0) + take);
		return take;
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// The menu is recognised by title alone, compared without case after the colours are
		// stripped.
		if (ChatColor.stripColor(event.getInventory().getName()).equalsIgnoreCase("Level up Charms!")) {
			Player player = (Player) event.getWhoClicked();
			// The menu only holds buttons, so nothing can be put in or taken out.
			event.setCancelled(true);
			// Empty slots and items without meta stop here, after the click has already been
			// cancelled. The glass panes have meta because they were given a name.
			if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
				return;
			}
			// Each button uses its own material, so the material alone picks the charm's menu.
			// Barriers and glass panes lead to no other menu.
			switch (event.getCurrentItem().getType()) {
			case BARRIER:
				event.setCancelled(true);
				break;
			case ARROW:
				// This menu is closed before the next one is opened.
				player.closeInventory();
				new CharmGUI(plugin).openCharmGUI(player);
				break;
			case GOLD_INGOT:
				player.closeInventory();
				new SolarRage(plugin).openSolarCharmGUI(player);
				break;
			case BOOK:
				player.closeInventory();
				new AuraOfIntellect(plugin).openXPCharmGUI(player);
				break;
			case SLIME_BALL:
				player.closeInventory();
				new BiomeDisruption(plugin).openBiomeCharmGUI(player);
				break;
			case GOLD_NUGGET:
				player.closeInventory();
				new CallOfTheStorm(plugin).openCallCharmGUI(player);
				break;
			case RABBIT_FOOT:
				player.closeInventory();
				new Fissure(plugin).openFissureCharmGUI(player);
				break;
			default:
				break;
			}

			if (event.getCurrentItem().getItemMeta().hasDisplayName()
					&& event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(" "))
				event.setCancelled(true);
		}
	}
}
