/*
 * Builds a 54-slot chest menu that shows the five Solar Rage charm levels above their upgrade
 * costs. It also handles clicks in that menu, turning shards plus the previous-level charm into
 * the next level. openSolarCharmGUI lays out a charm row, an upgrade-button row, a back arrow and
 * filler panes, then opens the menu for the player. onInventoryClick recognises the menu only by
 * its colour-stripped title and routes each click by the clicked item's material. For an upgrade
 * button it checks the inventory against reference stacks, removes the cost slot by slot through
 * UpgradeGUI.take and hands out the new charm through GiveCharm. Each level's cost is written
 * three times (button lore, containsAtLeast checks and take amounts), and all three must agree.
 */
package me.calrovo.FishCharms.Charms;

import java.util.ArrayList;
import java.util.HashMap;

import me.calrovo.FishCharms.GiveCharm;
import me.calrovo.FishCharms.Shards;
import me.calrovo.FishCharms.UpgradeGUI;
import me.calrovo.FishCharms.UseCharm;
import me.calrovo.PyroFishing;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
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
 * Bukkit only calls onInventoryClick once an instance is registered as a listener; the same
 * instance also serves openSolarCharmGUI.
 */
public class SolarRage implements Listener {
	/**
	 * Plugin handle used for the title colour prefix and passed into every helper built here:
	 * Shards, UpgradeGUI, UseCharm and GiveCharm.
	 */
	private PyroFishing plugin;

	public SolarRage(PyroFishing plugin) {
		this.plugin = plugin;
	}


	/**
	 * Creates a new menu on every call and opens it for the given player. Slot numbers are row * 9
	 * + column in a 6x9 grid, and the click handler depends on the materials and display names
	 * placed here, not on the slot positions.
	 */
	public void openSolarCharmGUI(Player player) {
		// The title is the plugin's prefix with '&' codes translated, followed by "Solar Rage".
		// The click handler strips colours and compares the rest to "Solar Rage", so the prefix
		// must reduce to colour codes only or the menu stops responding.
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', plugin.GUITitleColours() + "Solar Rage"));
		//Back button
		ItemStack Back = new ItemStack(Material.ARROW);
		ItemMeta BackMeta = Back.getItemMeta();
		ArrayList<String> Backlore = new ArrayList<String>();
		Backlore.add(ChatColor.GRAY + "Click to go back to the level charm menu!");
		BackMeta.setLore(Backlore);
		BackMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");

		Back.setItemMeta(BackMeta);
		// Slot 45 is row 5, column 0: the bottom-left corner.
		inv.setItem(45, Back);

		// y runs from 1 to 5, one pass per charm level. Both the lore branch and the slot branch
		// below are keyed on it.
		for(int y = 1; y < 6; y++) {
			ItemStack Charms = new ItemStack(Material.GOLD_INGOT);
			ItemMeta CharmsMeta = Charms.getItemMeta();
			// The enchantment only gives the ingot its glint, and HIDE_ENCHANTS keeps it out of
			// the tooltip.
			CharmsMeta.addEnchant(Enchantment.DURABILITY, 1, true);
			CharmsMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			ArrayList<String> Charmslore = new ArrayList<String>();
			Charmslore.add(ChatColor.GRAY + "This gives you more money");
			Charmslore.add(ChatColor.GRAY + "from selling fish in /fish shop.");

			Charmslore.add(ChatColor.GRAY + "");

			if(y == 1) {
				// The bar has one filled square per level, so level 3 shows three filled and two
				// empty. The upgrade handler matches this exact lore text, colours included, to
				// find the charm it should consume.
				Charmslore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY +"]");
				Charmslore.add(ChatColor.GRAY + "");
				Charmslore.add(ChatColor.GRAY + "Effects:");
				// Effect text is display only; no sell bonus is calculated in this class.
				Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "25% chance for 1.33x sell price per fish.");
				Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");
			}else if(y == 2) {
				Charmslore.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY +"]");
				Charmslore.add(ChatColor.GRAY + "");
				Charmslore.add(ChatColor.GRAY + "Effects:");
				Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance for 1.33x sell price per fish.");
				Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");
			}else if(y == 3) {
				Charmslore.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY +"]");
				Charmslore.add(ChatColor.GRAY + "");
				Charmslore.add(ChatColor.GRAY + "Effects:");
				Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "25% chance for 1.50x sell price per fish.");
				Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");
			}else if(y == 4) {
				Charmslore.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY +"]");
				Charmslore.add(ChatColor.GRAY + "");
				Charmslore.add(ChatColor.GRAY + "Effects:");
				Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance for 1.50x sell price per fish.");
				Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");
			}else if(y == 5) {
				Charmslore.add(ChatColor.GRAY + "Lvl. 5 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬛" + ChatColor.GRAY +"]");
				Charmslore.add(ChatColor.GRAY + "");
				Charmslore.add(ChatColor.GRAY + "Effects:");
				Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "25% chance for 1.70x sell price per fish.");
				Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");
			}

			Charmslore.add(ChatColor.GRAY + "");
			// The cooldown and tier lines are the same for every level and are appended after the
			// level-specific block.
			Charmslore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 45 minutes" + ChatColor.GRAY + ".");
			Charmslore.add(ChatColor.GRAY + "Tier: " + ChatColor.AQUA + "Legendary");

			CharmsMeta.setLore(Charmslore);
			Charmslore.clear();


			CharmsMeta.setDisplayName(ChatColor.YELLOW +""+ChatColor.BOLD + "Solar Rage");

			Charms.setItemMeta(CharmsMeta);

			// Level 1 sits alone at slot 10 (row 1, column 1) and levels 2 to 5 at slots 13 to 16
			// (columns 4 to 7), with filler between the default charm and the upgradeable ones.
			if(y == 1) {
				inv.setItem(10, Charms);
			}else if(y == 2) {
				inv.setItem(13, Charms);
			}else if(y == 3) {
				inv.setItem(14, Charms);
			}else if(y == 4) {
				inv.setItem(15, Charms);
			}else if(y == 5) {
				inv.setItem(16, Charms);
			}
		}

		// Builds one button per level, each placed 18 slots (two rows) below the charm it
		// describes. For example, level 3's charm is at 14 and its button at 32.
		for(int yy = 1; yy < 6; yy++) {

			ItemStack Upgrade;

			// Emerald marks level 1 as the default that cannot be bought. Redstone marks the four
			// buyable levels, and the click handler treats only redstone clicks as upgrade
			// attempts.
			if(yy == 1) {
				Upgrade = new ItemStack(Material.EMERALD_BLOCK);
			}else {
				Upgrade = new ItemStack(Material.REDSTONE_BLOCK);
			}

			ItemMeta UpgradeMeta = Upgrade.getItemMeta();
			ArrayList<String> Upgradelore = new ArrayList<String>();
			if(yy == 1) {
				Upgradelore.add(ChatColor.GRAY + "This is the default charm. You cannot");
				Upgradelore.add(ChatColor.GRAY + "upgrade or downgrade to this.");
			}else if(yy == 2) {
				// These counts (20 ice, 20 earth, 12 fire, one level-1 charm) must match the
				// containsAtLeast check and the take amounts in the level-2 branch of
				// onInventoryClick.
				Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 2, you need:");
				Upgradelore.add(ChatColor.GRAY + "");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "1x " + ChatColor.GRAY + "Solar Rage: Lvl 1.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "20x " + ChatColor.GRAY + "Ice Shard.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "20x " + ChatColor.GRAY + "Earth Shard");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "12x " + ChatColor.GRAY + "Fire Shard.");
				Upgradelore.add("");
				Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
			}else if(yy == 3) {
				// Level 3 costs 25 ice, 12 sky, 15 fire and 8 shadow plus a level-2 charm, as
				// checked again in the click handler.
				Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 3, you need:");
				Upgradelore.add(ChatColor.GRAY + "");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "1x " + ChatColor.GRAY + "Solar Rage: Lvl 2.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "25x " + ChatColor.GRAY + "Ice Shard.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "12x " + ChatColor.GRAY + "Sky Shard.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "15x " + ChatColor.GRAY + "Fire Shard.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "8x " + ChatColor.GRAY + "Shadow Shard.");
				Upgradelore.add("");
				Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
			}else if(yy == 4) {
				// Level 4 costs 24 sky, 20 fire, 15 shadow, 15 light and 6 thunder plus a level-3
				// charm.
				Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 4, you need:");
				Upgradelore.add(ChatColor.GRAY + "");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "1x " + ChatColor.GRAY + "Solar Rage: Lvl 3.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "24x " + ChatColor.GRAY + "Sky Shard.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "20x " + ChatColor.GRAY + "Fire Shard.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "15x " + ChatColor.GRAY + "Shadow Shard.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "15x " + ChatColor.GRAY + "Light Shard.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "6x " + ChatColor.GRAY + "Thunder Shard.");
				Upgradelore.add("");
				Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
			}else if(yy == 5) {
				// Level 5 costs 40 fire, 40 sky, 32 shadow, 32 light, 12 nature and 16 thunder
				// plus a level-4 charm.
				Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 5, you need:");
				Upgradelore.add(ChatColor.GRAY + "");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "1x " + ChatColor.GRAY + "Solar Rage: Lvl 4.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "40x " + ChatColor.GRAY + "Fire Shard.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "40x " + ChatColor.GRAY + "Sky Shard.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "32x " + ChatColor.GRAY + "Shadow Shard.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "32x " + ChatColor.GRAY + "Light Shard.");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "12x " + ChatColor.GRAY + "Nature Shard");
				Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE+ "16x " + ChatColor.GRAY + "Thunder Shard.");
				Upgradelore.add("");
				Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
			}


			UpgradeMeta.setLore(Upgradelore);
			Upgradelore.clear();
			// Names "Upgrade to Lvl 2" to "Upgrade to Lvl 5" are built from yy. The click handler
			// compares against the same literal strings, so these names serve as the button
			// identifiers.
			if(yy != 1) {
				UpgradeMeta.setDisplayName(ChatColor.BLUE +""+ChatColor.BOLD + "Upgrade to Lvl " + yy);
			}else{
				UpgradeMeta.setDisplayName(ChatColor.RED +""+ChatColor.BOLD + "Default Charm");
			}
			Upgrade.setItemMeta(UpgradeMeta);

			if(yy == 1) {
				inv.setItem(28, Upgrade);
			}else if(yy == 2) {
				inv.setItem(31, Upgrade);
			}else if(yy == 3) {
				inv.setItem(32, Upgrade);
			}else if(yy == 4) {
				inv.setItem(33, Upgrade);
			}else if(yy == 5) {
				inv.setItem(34, Upgrade);
			}

		}


		// Every slot not filled above gets a filler pane. The exclusion list must name all 11 used
		// slots, because this loop runs last and would otherwise overwrite a charm or button.
		for(int x = 0; x < 54; x++) {
			if(x != 45 && x != 10 && x != 13 && x != 14 && x != 15 && x != 16 && x != 28 && x != 31 && x != 32 && x != 33 && x != 34) {
				ItemStack Glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
				ItemMeta GlassMeta = Glass.getItemMeta();
				// The single-space name is what the click handler's final check matches to cancel
				// clicks on filler.
				GlassMeta.setDisplayName(" ");
				Glass.setItemMeta(GlassMeta);
				inv.setItem(x, Glass);
			}
		}

		// The menu is opened only after every slot is filled, so the player never sees a partly
		// built layout.
		player.openInventory(inv);
	}

	/**
	 * Fires for every inventory click on the server. Reference stacks are built first; the title
	 * check then decides whether anything else happens.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// Reference shard stacks, one per kind, built on every click. They are used only as
		// containsAtLeast templates in the upgrade branches.
		ItemStack ice = new Shards(plugin).shards("ice");
		ItemStack Earth = new Shards(plugin).shards("earth");
		ItemStack Fire = new Shards(plugin).shards("fire");
		ItemStack sky = new Shards(plugin).shards("sky");
		ItemStack shadow = new Shards(plugin).shards("shadow");
		ItemStack Light = new Shards(plugin).shards("light");
		ItemStack thunder = new Shards(plugin).shards("thunder");
		ItemStack Nature = new Shards(plugin).shards("nature");

		// Templates for the level-1 to level-4 charms that an upgrade consumes. containsAtLeast
		// compares type and meta, so name, enchant, flags and lore here must equal those of the
		// charm the player actually holds, or the check fails even when the charm is present.
		ItemStack SolarRageCharm = new ItemStack(Material.GOLD_INGOT);
		ItemMeta solarrageMeta = SolarRageCharm.getItemMeta();
		solarrageMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		solarrageMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		solarrageMeta.setDisplayName(ChatColor.YELLOW +""+ChatColor.BOLD + "Solar Rage");
		ArrayList<String> solarrageLore = new ArrayList<String>();
		solarrageLore.add(ChatColor.GRAY + "This gives you more money");
		solarrageLore.add(ChatColor.GRAY + "from selling fish in /fish shop.");
		solarrageLore.add(ChatColor.GRAY + "");
		solarrageLore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY +"]");
		solarrageLore.add(ChatColor.GRAY + "");
		solarrageLore.add(ChatColor.GRAY + "Effects:");
		solarrageLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "25% chance for 1.33x sell price per fish.");
		solarrageLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");
		solarrageLore.add(ChatColor.GRAY + "");
		solarrageLore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 45 minutes" + ChatColor.GRAY + ".");
		solarrageLore.add(ChatColor.GRAY + "Tier: " + ChatColor.AQUA + "Legendary");
		solarrageMeta.setLore(solarrageLore);


		SolarRageCharm.setItemMeta(solarrageMeta);

		ItemStack SolarRageCharm1 = new ItemStack(Material.GOLD_INGOT);
		// Starts from the level-1 stack's meta, then sets name, enchant, flags and lore again. The
		// level-2 template therefore differs from level 1 only in its level bar and effect lines.
		ItemMeta solarrageMeta1 = SolarRageCharm.getItemMeta();
		solarrageMeta1.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		solarrageMeta1.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		solarrageMeta1.setDisplayName(ChatColor.YELLOW +""+ChatColor.BOLD + "Solar Rage");
		ArrayList<String> solarrageLore1 = new ArrayList<String>();
		solarrageLore1.add(ChatColor.GRAY + "This gives you more money");
		solarrageLore1.add(ChatColor.GRAY + "from selling fish in /fish shop.");
		solarrageLore1.add(ChatColor.GRAY + "");
		solarrageLore1.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY +"]");
		solarrageLore1.add(ChatColor.GRAY + "");
		solarrageLore1.add(ChatColor.GRAY + "Effects:");
		solarrageLore1.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance for 1.33x sell price per fish.");
		solarrageLore1.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");
		solarrageLore1.add(ChatColor.GRAY + "");
		solarrageLore1.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 45 minutes" + ChatColor.GRAY + ".");
		solarrageLore1.add(ChatColor.GRAY + "Tier: " + ChatColor.AQUA + "Legendary");
		solarrageMeta1.setLore(solarrageLore1);


		SolarRageCharm1.setItemMeta(solarrageMeta1);

		ItemStack SolarRageCharm2 = new ItemStack(Material.GOLD_INGOT);
		// Built the same way as the level-2 template, with the level-3 bar and the 25% / 1.50x
		// effect line.
		ItemMeta solarrageMeta2 = SolarRageCharm.getItemMeta();
		solarrageMeta2.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		solarrageMeta2.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		solarrageMeta2.setDisplayName(ChatColor.YELLOW +""+ChatColor.BOLD + "Solar Rage");
		ArrayList<String> solarrageLore2 = new ArrayList<String>();
		solarrageLore2.add(ChatColor.GRAY + "This gives you more money");
		solarrageLore2.add(ChatColor.GRAY + "from selling fish in /fish shop.");
		solarrageLore2.add(ChatColor.GRAY + "");
		solarrageLore2.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY +"]");
		solarrageLore2.add(ChatColor.GRAY + "");
		solarrageLore2.add(ChatColor.GRAY + "Effects:");
		solarrageLore2.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "25% chance for 1.50x sell price per fish.");
		solarrageLore2.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");
		solarrageLore2.add(ChatColor.GRAY + "");
		solarrageLore2.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 45 minutes" + ChatColor.GRAY + ".");
		solarrageLore2.add(ChatColor.GRAY + "Tier: " + ChatColor.AQUA + "Legendary");
		solarrageMeta2.setLore(solarrageLore2);


		SolarRageCharm2.setItemMeta(solarrageMeta2);

		ItemStack SolarRageCharm3 = new ItemStack(Material.GOLD_INGOT);
		// Built the same way again, with the level-4 bar and the 33% / 1.50x effect line.
		ItemMeta solarrageMeta3 = SolarRageCharm.getItemMeta();
		solarrageMeta3.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		solarrageMeta3.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		solarrageMeta3.setDisplayName(ChatColor.YELLOW +""+ChatColor.BOLD + "Solar Rage");
		ArrayList<String> solarrageLore3 = new ArrayList<String>();
		solarrageLore3.add(ChatColor.GRAY + "This gives you more money");
		solarrageLore3.add(ChatColor.GRAY + "from selling fish in /fish shop.");
		solarrageLore3.add(ChatColor.GRAY + "");
		solarrageLore3.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY +"]");
		solarrageLore3.add(ChatColor.GRAY + "");
		solarrageLore3.add(ChatColor.GRAY + "Effects:");
		solarrageLore3.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance for 1.50x sell price per fish.");
		solarrageLore3.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");
		solarrageLore3.add(ChatColor.GRAY + "");
		solarrageLore3.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 45 minutes" + ChatColor.GRAY + ".");
		solarrageLore3.add(ChatColor.GRAY + "Tier: " + ChatColor.AQUA + "Legendary");
		solarrageMeta3.setLore(solarrageLore3);


		SolarRageCharm3.setItemMeta(solarrageMeta3);

		// Only the colour-stripped title identifies the menu, case-insensitively. Any other
		// inventory titled "Solar Rage" is handled the same way.
		if(ChatColor.stripColor(event.getInventory().getName()).equalsIgnoreCase("Solar Rage")) {
			Player player = (Player) event.getWhoClicked();
			// Empty slots and items without meta stop here. This also guarantees that getItemMeta
			// is usable in the switch and in the final filler check.
			if(event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
				return;
			}

			// getInventory is the menu, but getCurrentItem can come from the player's own slots
			// while it is open. Items of these materials there go through the same routing.
			switch(event.getCurrentItem().getType()) {
			// Back arrow: cancels the pickup, closes this menu and opens the level charm menu.
			case ARROW:
				event.setCancelled(true);
				player.closeInventory();
				new UpgradeGUI(plugin).openLevelupGUI(player);
				break;
			// The default-charm button has nothing to buy, so the click is only cancelled.
			case EMERALD_BLOCK:
				event.setCancelled(true);
				break;
			// Charm display items can't be taken out of the menu.
			case GOLD_INGOT:
				event.setCancelled(true);
				break;
			// Redstone buttons are told apart by display name, colour codes included. The cancel
			// comes first, so the button stays put even when no name matches.
			case REDSTONE_BLOCK:
				event.setCancelled(true);
				if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE +""+ChatColor.BOLD + "Upgrade to Lvl 2")) {
					// All four requirements must hold before anything is removed. A short
					// inventory changes nothing and only gets the message in the else branch.
					if (player.getInventory().containsAtLeast(ice, 20) && player.getInventory().containsAtLeast(Earth, 20) && player.getInventory().containsAtLeast(Fire, 12) && player.getInventory().containsAtLeast(SolarRageCharm, 1)) {
						// The scan runs from 35 down to 0, covering the player's storage and
						// hotbar slots, so upper storage rows are drawn from before the hotbar.
						// Armour and off-hand slots are never scanned.
						int x = 35;
						// A new map for this upgrade is passed to every take call in the scan, so
						// the amount already removed carries over from one slot to the next.
						HashMap<String, Integer> taken = new HashMap<String, Integer>();
						// The message, sound and close happen before the cost is removed and the
						// new charm is given.
						player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.YELLOW + 
								"Solar Rage" + ChatColor.GRAY + " to level 2!");
						player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0F, 1.0F);
						player.closeInventory();
						for (; x > -1; x--) {
							if(player.getInventory().getItem(x) != null) {
								ItemStack item = player.getInventory().getItem(x);
								// Only prismarine shards and gold ingots that have meta can count
								// as shards or charms. The display-name branches below then pick
								// the kind, with colour codes as part of the match.
								if(item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.GOLD_INGOT)) {
									// The required count is taken from the matching stacks in
									// turn. For example, a lone stack of 32 Ice Shards becomes 12.
									if (item.getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Ice Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 20);
										item.setAmount(amount);
										// Writing the changed stack back into slot x makes the
										// reduced amount take effect in the inventory.
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.GREEN + "" + ChatColor.BOLD + "Earth Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 20);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "Fire Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 12);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "" + ChatColor.BOLD + "Solar Rage") && new UseCharm(plugin).getCharmLevel(item) == 1) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 1);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									}
								}
							}
						}

						// The new charm is given only after the scan has removed the cost.
						new GiveCharm(plugin).giveCharm(player, 
								"solarrage", 2);
					} else {
						player.sendMessage(ChatColor.RED + 
								"You do not have enough shards to upgrade to this!");
					}
				}else if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE +""+ ChatColor.BOLD + "Upgrade to Lvl 3")) {
					// The level-3 check uses the level-2 template, so only a charm carrying the
					// level-2 lore satisfies the last condition.
					if (player.getInventory().containsAtLeast(ice, 25)
							&& player.getInventory().containsAtLeast(sky, 12)
							&& player.getInventory().containsAtLeast(Fire, 
									15)
							&& player.getInventory().containsAtLeast(shadow, 
									8) && player.getInventory().containsAtLeast(SolarRageCharm1, 1)) {
						// The scan works as in the level-2 branch, but with its own map and the
						// level-3 counts.
						int x = 35;
						HashMap<String, Integer> taken = new HashMap<String, Integer>();
						player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.YELLOW + "Solar Rage" + ChatColor.GRAY + " to level 3!");
						player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0F, 1.0F);
						player.closeInventory();
						for (; x > -1; x--) {
							if(player.getInventory().getItem(x) != null) {
								ItemStack item = player.getInventory().getItem(x);
								if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD ||item.getType() == Material.GOLD_INGOT)) {
									if (item.getItemMeta().getDisplayName()
											.equals(ChatColor.BLUE + ""
													+ ChatColor.BOLD
													+ "Ice Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 25);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName()
											.equals(ChatColor.WHITE + ""
													+ ChatColor.BOLD 
													+ "Sky Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 12);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName()
											.equals(ChatColor.RED + ""
													+ ChatColor.BOLD
													+ "Fire Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 15);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName()
											.equals(ChatColor.DARK_GRAY + ""
													+ ChatColor.BOLD
													+ "Shadow Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 8);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "" + ChatColor.BOLD + "Solar Rage") && item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY +"]")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 1);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									}
								}
							}
						}

						new GiveCharm(plugin).giveCharm(player, 
								"solarrage", 3);
					} else {
						player.sendMessage(ChatColor.RED + 
								"You do not have enough shards to upgrade to this!");
					}
				}else if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE +""+ ChatColor.BOLD + "Upgrade to Lvl 4")) {
					// The level-4 check needs the level-3 template plus 24 sky, 20 fire, 6
					// thunder, 15 shadow and 15 light shards.
					if (player.getInventory().containsAtLeast(sky, 24)
							&& player.getInventory().containsAtLeast(Fire, 
									20)
							&& player.getInventory().containsAtLeast(thunder, 
									6)
							&& player.getInventory().containsAtLeast(shadow, 
									15)
							&& player.getInventory().containsAtLeast(Light, 
									15) && 
							player.getInventory().containsAtLeast(SolarRageCharm2, 1)) {
						int x = 35;
						HashMap<String, Integer> taken = new HashMap<String, Integer>();
						player.sendMessage(ChatColor.GRAY + 
								"You upgraded " + ChatColor.YELLOW + 
								"Solar Rage" + ChatColor.GRAY + " to level 4!");
						player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 
								1.0F, 1.0F);
						player.closeInventory();
						for (; x > -1; x--) {
							if(player.getInventory().getItem(x) != null) {
								ItemStack item = player.getInventory().getItem(x);
								if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.GOLD_INGOT)) {
									if (item.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "Sky Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 24);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(
											ChatColor.RED + ""
													+ ChatColor.BOLD
													+ "Fire Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 20);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.GRAY + "" + ChatColor.BOLD + "Light Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 15);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Shadow Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 15);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "" + ChatColor.BOLD + "Thunder Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 6);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "" + ChatColor.BOLD + "Solar Rage") && item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY +"]")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 1);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									}
								}
							}
						}

						new GiveCharm(plugin).giveCharm(player, 
								"solarrage", 4);
					} else {
						player.sendMessage(ChatColor.RED + 
								"You do not have enough shards to upgrade to this!");
					}
				}else if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE +""+ ChatColor.BOLD + "Upgrade to Lvl 5")){
					// The level-5 check needs the level-4 template plus 40 fire, 40 sky, 32
					// shadow, 32 light, 16 thunder and 12 nature shards.
					if (player.getInventory().containsAtLeast(Fire, 40)
							&& player.getInventory().containsAtLeast(sky, 
									40)
							&& player.getInventory().containsAtLeast(shadow, 
									32)
							&& player.getInventory().containsAtLeast(Light, 
									32)
							&& player.getInventory().containsAtLeast(thunder, 
									16)
							&& player.getInventory().containsAtLeast(Nature, 
									12) && player.getInventory().containsAtLeast(SolarRageCharm3, 1)) {
						int x = 35;
						HashMap<String, Integer> taken = new HashMap<String, Integer>();
						player.sendMessage(ChatColor.GRAY + 
								"You upgraded " + ChatColor.YELLOW + 
								"Solar Rage" + ChatColor.GRAY + " to level 5!");
						player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 
								1.0F, 1.0F);
						player.closeInventory();
						for (; x > -1; x--) {
							if(player.getInventory().getItem(x) != null) {
								ItemStack item = player.getInventory().getItem(x);
								if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.GOLD_INGOT)) {
									if (item.getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "Fire Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 40);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "Sky Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 40);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.GRAY + "" + ChatColor.BOLD + "Light Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 32);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Shadow Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 32);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "" + ChatColor.BOLD + "Thunder Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 16);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Nature Shard")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 12);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									} else if (item.getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "" + ChatColor.BOLD + "Solar Rage") && item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY +"]")) {
										int amount = item.getAmount();
										amount -= UpgradeGUI.take(taken, item, 1);
										item.setAmount(amount);
										player.getInventory().setItem(x, item);
									}
								}
							}
						}

						// Gives the level-5 charm after the scan has taken the whole cost.
						new GiveCharm(plugin).giveCharm(player, 
								"solarrage", 5);
					} else {
						player.sendMessage(ChatColor.RED + 
								"You do not have enough shards to upgrade to this!");
					}
				}
				// A redstone block whose name matches none of the four upgrades ends here, with
				// its click already cancelled.
				break;
			// Any other material is left to the filler check below.
			default:
				break;

			}
			// Runs after the switch for every material, so filler panes, which go through default,
			// are cancelled here by their single-space name.
			if (event.getCurrentItem().getItemMeta().hasDisplayName() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(" ")) {
				event.setCancelled(true);
			}

		}
	}
}
