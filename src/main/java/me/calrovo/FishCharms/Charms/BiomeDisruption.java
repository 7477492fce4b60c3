/*
 * Builds a 54-slot menu showing the five levels of the Biome Disruption charm, with an upgrade
 * button under each level, and handles clicks in any inventory whose colour-stripped title equals
 * "Biome Disruption", ignoring case. openBiomeCharmGUI fills and opens the menu. onInventoryClick
 * reads the clicked item's material and display name, then cancels the click, returns to the
 * UpgradeGUI level menu, or runs an upgrade. An upgrade checks the player's inventory with
 * containsAtLeast, removes the cost slot by slot through UpgradeGUI.take, and hands out the next
 * level through GiveCharm. The button display names set in the menu are the exact strings the
 * click handler compares, so the two methods must change together.
 */
package me.calrovo.FishCharms.Charms;

import java.util.ArrayList;
import java.util.HashMap;

import me.calrovo.FishCharms.GiveCharm;
import me.calrovo.FishCharms.Shards;
import me.calrovo.FishCharms.UpgradeGUI;
import me.calrovo.FishCharms.UseCharm;
import me.calrovo.PyroFishing;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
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
 * Listens for inventory clicks. Its only state is the plugin reference, so one instance can serve
 * every player, and each upgrade's working data lives in local variables.
 */
public class BiomeDisruption implements Listener {

	/**
	 * Supplies the title colour prefix for the menu and is passed on to Shards, UseCharm,
	 * GiveCharm and UpgradeGUI, which all take the plugin in their constructors.
	 */
	private PyroFishing plugin;

	public BiomeDisruption(PyroFishing plugin) {
		this.plugin = plugin;
	}

	/**
	 * Builds a fresh inventory on every call, so nothing is shared between players or between
	 * openings. The charm row and the upgrade row are placed first; the filler loop at the end
	 * covers every remaining slot.
	 */
	public void openBiomeCharmGUI(Player player) {

		//creates the gui
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', plugin.GUITitleColours()+ "Biome Disruption"));

        //back button
		ItemStack Back = new ItemStack(Material.ARROW);
		// The arrow is the only ARROW-material item in the menu, and onInventoryClick treats any
		// ARROW click as "go back". A second arrow added here would also act as a back button.
		ItemMeta BackMeta = Back.getItemMeta();

		ArrayList<String> Backlore = new ArrayList<String>();
		Backlore.add(ChatColor.GRAY + "Click to go back to the level charm menu!");
		BackMeta.setLore(Backlore);
		BackMeta.setDisplayName(""+ChatColor.RED+ChatColor.BOLD+"Back");

		Back.setItemMeta(BackMeta);
		// Slot 45 is the first slot of the sixth row (5 rows × 9 = 45), i.e. the bottom-left
		// corner of the 54-slot chest.
		inv.setItem(45,Back);



		// Runs y from 1 to 5, one pass per charm level, building a new ItemStack each pass so no
		// two slots share an item.
		for(int y = 1; y < 6; y++) {
            ItemStack Charms = new ItemStack(Material.SLIME_BALL);
            ItemMeta CharmsMeta = Charms.getItemMeta();
            // The enchantment is added with HIDE_ENCHANTS, so the slime ball shows the enchanted
            // glint without listing the enchantment in its tooltip.
            CharmsMeta.addEnchant(Enchantment.DURABILITY, 1, true);
            CharmsMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

            ArrayList<String> Charmslore = new ArrayList<String>();
            Charmslore.add(ChatColor.GRAY + "This allows you to catch all");
            Charmslore.add(ChatColor.GRAY + "fish in the same biome!");
            Charmslore.add(ChatColor.GRAY + "");


            // The bar gains one filled square per level, e.g. level 3 shows three filled and two
            // empty. The durations (5, 6, 7, 8 then 10 minutes) are only lore text in this method;
            // nothing here applies them.
            if (y == 1) {
                Charmslore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");

                Charmslore.add(ChatColor.GRAY + "");
                Charmslore.add(ChatColor.GRAY + "Effects:");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
            } else if (y == 2) {
                Charmslore.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");

                Charmslore.add(ChatColor.GRAY + "");
                Charmslore.add(ChatColor.GRAY + "Effects:");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 6 minutes.");
            } else if (y == 3) {
                Charmslore.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");

                Charmslore.add(ChatColor.GRAY + "");
                Charmslore.add(ChatColor.GRAY + "Effects:");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 7 minutes.");
            } else if (y == 4) {
                Charmslore.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");

                Charmslore.add(ChatColor.GRAY + "");
                Charmslore.add(ChatColor.GRAY + "Effects:");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 8 minutes.");
            } else if (y == 5) {
                Charmslore.add(ChatColor.GRAY + "Lvl. 5 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬛" + ChatColor.GRAY + "]");

                Charmslore.add(ChatColor.GRAY + "");
                Charmslore.add(ChatColor.GRAY + "Effects:");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
                Charmslore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 10 minutes.");
            }

            Charmslore.add(ChatColor.GRAY + "");
            // Cooldown and tier lines are the same for all five levels and are appended after the
            // level-specific block.
            Charmslore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 20 minutes" + ChatColor.GRAY + ".");
            Charmslore.add(ChatColor.GRAY + "Tier: " + ChatColor.LIGHT_PURPLE + "Rare");

            CharmsMeta.setLore(Charmslore);
            Charmslore.clear();

            CharmsMeta.setDisplayName("" + ChatColor.DARK_GREEN + ChatColor.BOLD + "Biome Disruption");
            Charms.setItemMeta(CharmsMeta);

            // Level 1 goes to slot 10 and levels 2 to 5 go to slots 13 to 16. Slots 11 and 12 stay
            // free for filler panes, which sets the default charm apart from the upgradable ones.
            if (y == 1) {
                inv.setItem(10, Charms);
            } else if (y == 2) {
                inv.setItem(13, Charms);
            } else if (y == 3) {
                inv.setItem(14, Charms);
            } else if (y == 4) {
                inv.setItem(15, Charms);
            } else if (y == 5) {
                inv.setItem(16, Charms);
            }

        }



			// Builds the button row. Each button sits 18 slots (two rows) below its charm, e.g.
			// level 2 at 13 has its button at 13 + 18 = 31, and level 1 at 10 has its button at
			// 28.
			for(int y = 1; y < 6; y++) {
                ItemStack Upgrade;
                // The material decides how a click is handled: onInventoryClick only cancels
                // clicks on EMERALD_BLOCK, while REDSTONE_BLOCK clicks go on to the display-name
                // checks that run an upgrade.
                if (y == 1) {
                    Upgrade = new ItemStack(Material.EMERALD_BLOCK);
                } else {
                    Upgrade = new ItemStack(Material.REDSTONE_BLOCK);
                }
                ItemMeta UpgradeMeta = Upgrade.getItemMeta();

                ArrayList<String> Upgradelore = new ArrayList<String>();
                if (y == 1) {
                    Upgradelore.add(ChatColor.GRAY + "This is the default charm. You cannot");
                    Upgradelore.add(ChatColor.GRAY + "upgrade or downgrade to this.");
                } else if (y == 2) {
                    // These counts are text only. The real cost is what onInventoryClick passes to
                    // containsAtLeast and UpgradeGUI.take, so a change to a requirement must be
                    // made in both places to keep the lore honest.
                    Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 2, you need:");
                    Upgradelore.add(ChatColor.GRAY + "");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Biome Disruption: Lvl 1.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Ice Shard.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Earth Shard");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "3x " + ChatColor.GRAY + "Fire Shard.");
                    Upgradelore.add("");
                    Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
                } else if (y == 3) {
                    Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 3, you need:");
                    Upgradelore.add(ChatColor.GRAY + "");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Biome Disruption: Lvl 2.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Ice Shard.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Sky Shard.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Fire Shard.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "2x " + ChatColor.GRAY + "Shadow Shard.");
                    Upgradelore.add("");
                    Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
                } else if (y == 4) {
                    Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 4, you need:");
                    Upgradelore.add(ChatColor.GRAY + "");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Biome Disruption: Lvl 3.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Sky Shard.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Fire Shard.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Shadow Shard.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Light Shard.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Thunder Shard.");
                    Upgradelore.add("");
                    Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
                } else if (y == 5) {
                    Upgradelore.add(ChatColor.GRAY + "To upgrade to Lvl 5, you need:");
                    Upgradelore.add(ChatColor.GRAY + "");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Biome Disruption: Lvl 4.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "20x " + ChatColor.GRAY + "Fire Shard.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "20x " + ChatColor.GRAY + "Sky Shard.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Shadow Shard.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Light Shard.");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "2x " + ChatColor.GRAY + "Nature Shard");
                    Upgradelore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "3x " + ChatColor.GRAY + "Thunder Shard.");
                    Upgradelore.add("");
                    Upgradelore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
                }

                UpgradeMeta.setLore(Upgradelore);
                Upgradelore.clear();

                // The handler matches "Upgrade to Lvl N" with equalsIgnoreCase, including the BLUE
                // and BOLD codes. Changing the colour or wording here without changing the handler
                // would leave the button doing nothing.
                if(y != 1) {
                    UpgradeMeta.setDisplayName("" + ChatColor.BLUE + ChatColor.BOLD + "Upgrade to Lvl " + y);
                } else {
                    UpgradeMeta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + "Default Charm");
                }

                Upgrade.setItemMeta(UpgradeMeta);

                // Slots 28 and 31 to 34 mirror the charm slots two rows up; these five numbers
                // also appear in the filler skip list below.
                if(y == 1) {
                    inv.setItem(28, Upgrade);
                } else if(y == 2) {
                    inv.setItem(31, Upgrade);
                } else if(y == 3) {
                    inv.setItem(32, Upgrade);
                } else if(y == 4) {
                    inv.setItem(33, Upgrade);
                } else if(y == 5) {
                    inv.setItem(34, Upgrade);
                }

			}


		// Every slot from 0 to 53 gets a pane unless it is one of the 11 slots filled above. A new
		// button needs its slot added to this skip list, or the pane will overwrite it.
		for(int x = 0; x < 54; x++) {
			if(x == 45 || x == 10 || x == 13 || x == 14 || x == 15 || x == 16 || x == 28 || x == 31 || x == 32 || x == 33 || x == 34) {
				continue;
			}
			// The pane uses data value 15 and is named a single space. The final check in
			// onInventoryClick uses that " " name to cancel clicks on filler.
			ItemStack Glass = new ItemStack(Material.STAINED_GLASS_PANE,1, (short)15);
			ItemMeta GlassMeta = Glass.getItemMeta();
			GlassMeta.setDisplayName(" ");
			Glass.setItemMeta(GlassMeta);

			inv.setItem(x, Glass);

		}

		// The inventory is fully built before it is opened, so the player never sees a half-filled
		// menu.
		player.openInventory(inv);

	}


	/**
	 * Runs for every inventory click on the server. The title check further down limits the
	 * effects to this menu, but the templates below are built before that check on every click.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {

		//the shards to get the amounts the player has
		ItemStack ice = new Shards(plugin).shards("ice");
		// Each Shards result is a template for containsAtLeast, which counts only stacks similar
		// to it (same material and meta), so a shard whose meta differs from these templates is
		// not counted toward a requirement.
		ItemStack Earth = new Shards(plugin).shards("earth");
		ItemStack Fire = new Shards(plugin).shards("fire");
		ItemStack sky = new Shards(plugin).shards("sky");
		ItemStack shadow = new Shards(plugin).shards("shadow");
		ItemStack Light = new Shards(plugin).shards("light");
		ItemStack thunder = new Shards(plugin).shards("thunder");
		ItemStack Nature = new Shards(plugin).shards("nature");




//The first common charm
		ItemStack CommonCharm = new ItemStack(Material.SLIME_BALL);
		// CommonCharm through CommonCharm3 are templates of the level 1 to 4 charms, checked with
		// containsAtLeast as the old charm each upgrade consumes. Their name, enchantment and
		// every lore line must equal those of the charm the player holds, or the requirement check
		// fails.
		ItemMeta commonMeta = CommonCharm.getItemMeta();
		commonMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		commonMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		commonMeta.setDisplayName(""+ ChatColor.DARK_GREEN + ChatColor.BOLD + "Biome Disruption");

		ArrayList<String> commonLore = new ArrayList<String>();
		commonLore.add(ChatColor.GRAY + "This allows you to catch all");
		commonLore.add(ChatColor.GRAY + "fish in the same biome!");
		commonLore.add(ChatColor.GRAY + "");
		commonLore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");
		commonLore.add(ChatColor.GRAY + "");
		commonLore.add(ChatColor.GRAY + "Effects:");
		commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
		commonLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
		commonLore.add(ChatColor.GRAY + "");
		commonLore.add(ChatColor.GRAY + "Cooldown:" +ChatColor.GREEN+ " 20 minutes" +ChatColor.GRAY+ ".");
		commonLore.add(ChatColor.GRAY+ "Tier: " +ChatColor.LIGHT_PURPLE+ "Rare");

		commonMeta.setLore(commonLore);
		CommonCharm.setItemMeta(commonMeta);




		//The second common charm
		ItemStack CommonCharm1 = new ItemStack(Material.SLIME_BALL);
		// Level 2 template, required by the Lvl 3 upgrade.
		ItemMeta commonMeta1 = CommonCharm1.getItemMeta();
		commonMeta1.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		commonMeta1.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		commonMeta1.setDisplayName(""+ ChatColor.DARK_GREEN + ChatColor.BOLD + "Biome Disruption");

		ArrayList<String> commonLore1 = new ArrayList<String>();
		commonLore1.add(ChatColor.GRAY + "This allows you to catch all");
		commonLore1.add(ChatColor.GRAY + "fish in the same biome!");
		commonLore1.add(ChatColor.GRAY + "");
		commonLore1.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");
		commonLore1.add(ChatColor.GRAY + "");
		commonLore1.add(ChatColor.GRAY + "Effects:");
		commonLore1.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
		commonLore1.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 6 minutes.");
		commonLore1.add(ChatColor.GRAY + "");
		commonLore1.add(ChatColor.GRAY + "Cooldown:" +ChatColor.GREEN+ " 20 minutes" +ChatColor.GRAY+ ".");
		commonLore1.add(ChatColor.GRAY+ "Tier: " +ChatColor.LIGHT_PURPLE+ "Rare");

		commonMeta1.setLore(commonLore1);
		CommonCharm1.setItemMeta(commonMeta1);


		//The third common charm
		ItemStack CommonCharm2 = new ItemStack(Material.SLIME_BALL);
		// Level 3 template, required by the Lvl 4 upgrade.
		ItemMeta commonMeta2 = CommonCharm2.getItemMeta();
		commonMeta2.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		commonMeta2.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		commonMeta2.setDisplayName(""+ ChatColor.DARK_GREEN + ChatColor.BOLD + "Biome Disruption");

		ArrayList<String> commonLore2 = new ArrayList<String>();
		commonLore2.add(ChatColor.GRAY + "This allows you to catch all");
		commonLore2.add(ChatColor.GRAY + "fish in the same biome!");
		commonLore2.add(ChatColor.GRAY + "");
		commonLore2.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");
		commonLore2.add(ChatColor.GRAY + "");
		commonLore2.add(ChatColor.GRAY + "Effects:");
		commonLore2.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
		commonLore2.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 7 minutes.");
		commonLore2.add(ChatColor.GRAY + "");
		commonLore2.add(ChatColor.GRAY + "Cooldown:" +ChatColor.GREEN+ " 20 minutes" +ChatColor.GRAY+ ".");
		commonLore2.add(ChatColor.GRAY+ "Tier: " +ChatColor.LIGHT_PURPLE+ "Rare");

		commonMeta2.setLore(commonLore2);
		CommonCharm2.setItemMeta(commonMeta2);


		//The fourth common charm
		ItemStack CommonCharm3 = new ItemStack(Material.SLIME_BALL);
		// Level 4 template, required by the Lvl 5 upgrade.
		ItemMeta commonMeta3 = CommonCharm3.getItemMeta();
		commonMeta3.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		commonMeta3.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		commonMeta3.setDisplayName(""+ ChatColor.DARK_GREEN + ChatColor.BOLD + "Biome Disruption");

		ArrayList<String> commonLore3 = new ArrayList<String>();
		commonLore3.add(ChatColor.GRAY + "This allows you to catch all");
		commonLore3.add(ChatColor.GRAY + "fish in the same biome!");
		commonLore3.add(ChatColor.GRAY + "");
		commonLore3.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");
		commonLore3.add(ChatColor.GRAY + "");
		commonLore3.add(ChatColor.GRAY + "Effects:");
		commonLore3.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
		commonLore3.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 8 minutes.");
		commonLore3.add(ChatColor.GRAY + "");
		commonLore3.add(ChatColor.GRAY + "Cooldown:" +ChatColor.GREEN+ " 20 minutes" +ChatColor.GRAY+ ".");
		commonLore3.add(ChatColor.GRAY+ "Tier: " +ChatColor.LIGHT_PURPLE+ "Rare");

		commonMeta3.setLore(commonLore3);
		CommonCharm3.setItemMeta(commonMeta3);






		//checks for the right gui
		if (ChatColor.stripColor(event.getInventory().getName()).equalsIgnoreCase("Biome Disruption")) {
			// getWhoClicked returns a HumanEntity; the cast is needed for sendMessage, playSound
			// and the player inventory calls below.
			Player player = (Player) event.getWhoClicked();

			// Clicks on empty slots or meta-less items leave here without being cancelled.
			// event.getInventory() is the top inventory, so clicks in the player's own slots while
			// this menu is open also reach this check and the switch below.
			if(event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
				return;
			}

			// Only four materials have a case. Any other material, such as a filler pane or a
			// shard in the player's own slots, passes through untouched and is left to the
			// display-name check after the switch.
			switch (event.getCurrentItem().getType()) {
				// The default-charm button only blocks the pickup; level 1 cannot be upgraded to
				// or bought here.
				case EMERALD_BLOCK:
					event.setCancelled(true);
					break;
				// The click is cancelled before the upgrade runs, so the button stays in the menu
				// whether or not the player can afford the upgrade.
				case REDSTONE_BLOCK:
					event.setCancelled(true);

					//for the level 2 upgrade
					if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + ""+ ChatColor.BOLD + "Upgrade to Lvl 2")) {
						// All requirements are checked before anything is removed. If any one
						// falls short, e.g. 5 ice and 5 earth but only 2 fire, nothing is taken
						// and the else branch sends the failure message.
						if(player.getInventory().containsAtLeast(ice, 5) && player.getInventory().containsAtLeast(Earth, 5) && player.getInventory().containsAtLeast(Fire, 3) && player.getInventory().containsAtLeast(CommonCharm, 1)) {
//upgrades the charm
							int x = 35;
							// Created new for each upgrade and passed to every UpgradeGUI.take
							// call in the walk below, so it carries what has already been taken
							// across stacks of the same kind.
							HashMap<String, Integer> taken = new HashMap<String, Integer>();
							player.sendMessage(ChatColor.GRAY+ "You upgraded " +ChatColor.DARK_GREEN+ "Biome Disruption" +ChatColor.GRAY+ " to level 2!");
							player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1,1);
							// The message and sound come before the walk; removal and the new
							// charm follow in the same event call.
							player.closeInventory();


							// Walks the slots from 35 down to 0, taking from the matching stacks until
							// the requirement is taken, for example a lone stack of 8 ice shards
							// drops to 3.
							while(x > -1) {

								// Empty slots still decrement x here, because the continue skips
								// the x-- at the bottom of the loop.
								if(player.getInventory().getItem(x) == null) {
									x--;
									continue;
								} else {
									ItemStack item = player.getInventory().getItem(x);

									// Only prismarine-shard and slime-ball stacks that have meta
									// are examined; every other stack in slots 0 to 35 is left
									// alone. The else-if chain below lets each stack match at most
									// one requirement.
									if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.SLIME_BALL)) {
//removes the old shards and charms

										if(item.getItemMeta().getDisplayName().equals("" + ChatColor.BLUE + ChatColor.BOLD +"Ice Shard")) {

											int amount = item.getAmount();
											// UpgradeGUI.take returns how many to remove from this
											// stack, and the remainder is written back with
											// setAmount and setItem.
											amount = amount - UpgradeGUI.take(taken, item, 5);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.GREEN + ChatColor.BOLD +"Earth Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 5);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.RED + ChatColor.BOLD +"Fire Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 3);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals(""+ ChatColor.DARK_GREEN + ChatColor.BOLD + "Biome Disruption") && new UseCharm(plugin).getCharmLevel(item) == 1) {

											// The level-1 charm is picked out by
											// UseCharm.getCharmLevel returning 1. The higher
											// upgrades pick out the old charm by its lore bar
											// instead.
											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 1);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										}

									}


								}

								x--;
							}

							//gives the player the new charm

							new GiveCharm(plugin).giveCharm(player, "biome", 2);

						} else {
							// Reached when any containsAtLeast check above fails. The inventory is
							// not changed and no charm is given.
							player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
						}

						//for the level 3 upgrade
					} else if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + ""+ ChatColor.BOLD + "Upgrade to Lvl 3")) {
						// Lvl 3 costs 10 ice, 5 sky, 5 fire and 2 shadow shards, plus one charm
						// matching the level 2 template.
						if(player.getInventory().containsAtLeast(ice, 10) && player.getInventory().containsAtLeast(sky, 5) && player.getInventory().containsAtLeast(Fire, 5) && player.getInventory().containsAtLeast(shadow, 2) && player.getInventory().containsAtLeast(CommonCharm1, 1)) {
//upgrades the charm
							int x = 35;
							HashMap<String, Integer> taken = new HashMap<String, Integer>();
							player.sendMessage(ChatColor.GRAY+ "You upgraded " +ChatColor.DARK_GREEN+ "Biome Disruption" +ChatColor.GRAY+ " to level 3!");
							player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1,1);
							player.closeInventory();


							// Same walk from slot 35 down to 0 as the level 2 upgrade, with its
							// own taken map, so counts from one upgrade never affect another.
							while(x > -1) {

								if(player.getInventory().getItem(x) == null) {
									x--;
									continue;
								} else {
									ItemStack item = player.getInventory().getItem(x);

									if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.SLIME_BALL)) {
//removes the old shards and charms
										if(item.getItemMeta().getDisplayName().equals("" + ChatColor.BLUE + ChatColor.BOLD +"Ice Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 10);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.WHITE + ChatColor.BOLD +"Sky Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 5);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.RED + ChatColor.BOLD +"Fire Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 5);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.DARK_GRAY + ChatColor.BOLD +"Shadow Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 2);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals(""+ ChatColor.DARK_GREEN + ChatColor.BOLD + "Biome Disruption") && item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]")) {

											// Matches the old charm only when its lore contains
											// the level 2 bar line exactly, colour codes included.
											// A level 3 or higher Biome Disruption in the same
											// inventory is skipped.
											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 1);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										}

									}


								}

								x--;
							}

							//gives the player the new charm

							new GiveCharm(plugin).giveCharm(player, "biome", 3);
						} else {
							player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
						}
						//for the level 4 upgrade
					} else if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + ""+ ChatColor.BOLD + "Upgrade to Lvl 4")) {
						// Lvl 4 costs 10 sky, 10 fire, 5 shadow, 5 light and 1 thunder shard, plus
						// one charm matching the level 3 template; ice and earth are no longer
						// needed.
						if(player.getInventory().containsAtLeast(sky, 10) && player.getInventory().containsAtLeast(Fire, 10) && player.getInventory().containsAtLeast(thunder, 1) && player.getInventory().containsAtLeast(shadow, 5) && player.getInventory().containsAtLeast(Light, 5) && player.getInventory().containsAtLeast(CommonCharm2, 1)) {
//upgrades the charm
							int x = 35;
							HashMap<String, Integer> taken = new HashMap<String, Integer>();
							player.sendMessage(ChatColor.GRAY+ "You upgraded " +ChatColor.DARK_GREEN+ "Biome Disruption" +ChatColor.GRAY+ " to level 4!");
							player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1,1);
							player.closeInventory();


							// Removal walk for the Lvl 4 cost. Each shard branch passes its full
							// requirement to UpgradeGUI.take, which uses the shared taken map to
							// limit removal across several stacks.
							while(x > -1) {

								if(player.getInventory().getItem(x) == null) {
									x--;
									continue;
								} else {
									ItemStack item = player.getInventory().getItem(x);

									if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.SLIME_BALL)) {
//removes the old shards and charms
										if(item.getItemMeta().getDisplayName().equals("" + ChatColor.WHITE + ChatColor.BOLD +"Sky Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 10);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.RED + ChatColor.BOLD +"Fire Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 10);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.GRAY + ChatColor.BOLD +"Light Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 5);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.DARK_GRAY + ChatColor.BOLD +"Shadow Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 5);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.YELLOW + ChatColor.BOLD +"Thunder Shard")) {

											// A single thunder shard is required, so at most one
											// is removed in total, however many thunder stacks the
											// walk passes.
											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 1);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										}  else if(item.getItemMeta().getDisplayName().equals(""+ ChatColor.DARK_GREEN + ChatColor.BOLD + "Biome Disruption") && item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜"+ ChatColor.GRAY + "]")) {

											// Only a stack whose lore holds the level 3 bar
											// reaches here; one charm is taken from it.
											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 1);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										}

									}


								}

								x--;
							}

							//gives the player the new charm

							new GiveCharm(plugin).giveCharm(player, "biome", 4);
						} else {
							player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
						}
						//for the level 5 upgrade
					} else if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + ""+ ChatColor.BOLD + "Upgrade to Lvl 5")) {
						// Lvl 5 costs 20 fire, 20 sky, 10 shadow, 10 light, 3 thunder and 2 nature
						// shards, plus one charm matching the level 4 template.
						if(player.getInventory().containsAtLeast(Fire, 20) && player.getInventory().containsAtLeast(sky, 20) && player.getInventory().containsAtLeast(shadow, 10) && player.getInventory().containsAtLeast(Light, 10) && player.getInventory().containsAtLeast(thunder, 3) && player.getInventory().containsAtLeast(Nature, 2) && player.getInventory().containsAtLeast(CommonCharm3, 1)) {
//upgrades the charm
							int x = 35;
							HashMap<String, Integer> taken = new HashMap<String, Integer>();
							player.sendMessage(ChatColor.GRAY+ "You upgraded " +ChatColor.DARK_GREEN+ "Biome Disruption" +ChatColor.GRAY+ " to level 5!");
							player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1,1);
							player.closeInventory();


							// Removal walk for the Lvl 5 cost, the only upgrade that also takes
							// nature shards.
							while(x > -1) {

								if(player.getInventory().getItem(x) == null) {
									x--;
									continue;
								} else {
									ItemStack item = player.getInventory().getItem(x);

									if (item.hasItemMeta() && (item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.SLIME_BALL)) {
//removes the old shards and charms
										if(item.getItemMeta().getDisplayName().equals("" + ChatColor.RED + ChatColor.BOLD +"Fire Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 20);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.WHITE + ChatColor.BOLD +"Sky Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 20);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.GRAY + ChatColor.BOLD +"Light Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 10);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.DARK_GRAY + ChatColor.BOLD +"Shadow Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 10);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.YELLOW + ChatColor.BOLD +"Thunder Shard")) {

											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 3);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals("" + ChatColor.DARK_GREEN + ChatColor.BOLD +"Nature Shard")) {

											// Nature Shard uses the same DARK_GREEN and BOLD
											// prefix as the charm's name; the two are told apart
											// only by the text after the codes.
											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 2);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										} else if(item.getItemMeta().getDisplayName().equals(""+ ChatColor.DARK_GREEN + ChatColor.BOLD + "Biome Disruption") && item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜"+ ChatColor.GRAY + "]")) {

											// Only a charm whose lore contains the level 4 bar is
											// reduced here, by one.
											int amount = item.getAmount();
											amount = amount - UpgradeGUI.take(taken, item, 1);
											item.setAmount(amount);
											player.getInventory().setItem(x, item);
										}

									}


								}

								// x ends at -1 once slot 0 has been examined, which ends the loop.
								x--;
							}

							//gives the player the new charm

							new GiveCharm(plugin).giveCharm(player, "biome", 5);
						} else {
							player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");
						}
					}




					// Reached after any redstone click, including one whose name matches none of
					// the four upgrades; such a click is only cancelled.
					break;
					//goes back to the charm upgrade menu
				case ARROW:
					// The menu is closed and the level menu from UpgradeGUI opens in its place.
					event.setCancelled(true);
					// The menu is closed and the level menu from UpgradeGUI opens in its place.
					player.closeInventory();
					new UpgradeGUI(plugin).openLevelupGUI(player);
					break;
				// Covers the charm icons in slots 10 and 13 to 16. Because the switch also sees
				// clicks in the player's own slots, a slime ball there is held in place as well
				// while this menu is open.
				case SLIME_BALL:
					event.setCancelled(true);
					break;
			}

			// Catches items skipped by the switch whose display name is a single space, such as
			// the filler panes, so they cannot be taken out of the menu.
			if(event.getCurrentItem().getItemMeta().hasDisplayName() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(" ")) {
				event.setCancelled(true);
			}

		}

	}

}
