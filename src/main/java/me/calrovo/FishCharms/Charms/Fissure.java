/*
 * Builds and handles a six-row chest menu for viewing and upgrading the Fissure charm.
 * openFissureCharmGUI lays out a back arrow, five level previews, five matching upgrade buttons
 * and filler panes, then opens it for the player. onInventoryClick recognises the menu by its
 * colour-stripped title and cancels clicks on its items. The back arrow returns the player to
 * UpgradeGUI's level-up menu. An upgrade button checks that the player holds the listed shards and
 * the previous-level charm, removes them from storage slots 35 down to 0, then hands over the next
 * level through GiveCharm. The slot numbers, item types and display names written by the first
 * method are what the second relies on to tell buttons apart.
 */
package me.calrovo.FishCharms.Charms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class Fissure implements Listener {
	
	/**
	 * Plugin instance, used for the menu title colours and passed on to every helper class this
	 * listener creates.
	 */
	private PyroFishing plugin;
	
	/**
	 * Keeps the plugin so both methods can reach its settings and share it with Shards,
	 * UpgradeGUI, UseCharm and GiveCharm.
	 */
	public Fissure(PyroFishing plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Builds a fresh 54-slot menu on each call and opens it for the given player. The click
	 * handler below finds this menu only by its title, so the title text and every slot and name
	 * set here must stay in step with that handler.
	 */
	public void openFissureCharmGUI(Player player) {	
		
	// 6 * 9 gives six rows of nine slots, 54 in all, so valid slots run from 0 to 53. The title is
	// the plugin's colour prefix plus "Fissure", with '&' codes translated; onInventoryClick
	// strips colour and compares against "Fissure".
	@SuppressWarnings("deprecation")
	Inventory inv = Bukkit.createInventory(null, 6 * 9, ChatColor.translateAlternateColorCodes('&', plugin.GUITitleColours() + "Fissure"));
		
		// The back button is an ARROW, and the click handler switches on material, so this type is
		// what makes it navigate.
		ItemStack back = new ItemStack(Material.ARROW);    
		ItemMeta backMeta = back.getItemMeta();
		
		List<String> backLore = new ArrayList<String>();    	
		backLore.add(ChatColor.GRAY + "Click to go back to the level charm menu!");

		backMeta.setLore(backLore);    
		backMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");    
		back.setItemMeta(backMeta);
		// Slot 45 is the first slot of the bottom row (5 * 9 = 45).
		inv.setItem(45, back);
		/* end of setting back button */
		
		/* start of setting charm */
		for (int y = 1; y < 6; y++) {
			
			// Each pass of the loop builds one preview of the charm, one per level y from 1 to 5.
			ItemStack charms = new ItemStack(Material.RABBIT_FOOT);
			ItemMeta charmsMeta = charms.getItemMeta();
		    // The enchantment is added and then hidden by HIDE_ENCHANTS, so the foot shows a glint
		    // without listing any enchantment.
		    charmsMeta.addEnchant(Enchantment.DURABILITY, 1, true);
		    charmsMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		    
		    List<String> charmsLore = new ArrayList<String>();
		    charmsLore.add(ChatColor.GRAY + "This charm gives you a");
		    charmsLore.add(ChatColor.GRAY + "positive potion effect!");
		    // A grey empty string serves as a blank spacer line in the lore.
		    charmsLore.add(ChatColor.GRAY + "");
		    
		    // Level y shows potency y and a duration of y + 3 minutes; for y = 4 that gives
		    // "Potion Potency: 4" and "Lasts 7 minutes." The bar has y filled squares out of five.
		    if (y == 1) {
		    	charmsLore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");
		    	charmsLore.add(ChatColor.GRAY + "");
		    	charmsLore.add(ChatColor.GRAY + "Effects:");
		    	charmsLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 1");
		    	charmsLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
		    } else if (y == 2) {
		    	charmsLore.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");
		    	charmsLore.add(ChatColor.GRAY + "");
		    	charmsLore.add(ChatColor.GRAY + "Effects:");
		    	charmsLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 2");
		    	charmsLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
		    } else if (y == 3) {
		    	charmsLore.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");
		    	charmsLore.add(ChatColor.GRAY + "");
		    	charmsLore.add(ChatColor.GRAY + "Effects:");
		    	charmsLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 3");
		    	charmsLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 6 minutes.");
		    } else if (y == 4) {
		    	charmsLore.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");
		    	charmsLore.add(ChatColor.GRAY + "");
		    	charmsLore.add(ChatColor.GRAY + "Effects:");
		    	charmsLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 4");
		    	charmsLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 7 minutes.");
		    } else if (y == 5) {
		    	charmsLore.add(ChatColor.GRAY + "Lvl. 5 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬛" + ChatColor.GRAY + "]");
		    	charmsLore.add(ChatColor.GRAY + "");
		    	charmsLore.add(ChatColor.GRAY + "Effects:");
		    	charmsLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 5");
		    	charmsLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 8 minutes.");
		    }
		    
		    // These closing lines are the same for every level: a spacer, the 10-minute cooldown
		    // and the Uncommon tier.
		    charmsLore.add(ChatColor.GRAY + "");
		    charmsLore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 10 minutes" + ChatColor.GRAY + ".");
		    charmsLore.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon");
		    charmsMeta.setLore(charmsLore);
		    
		    // A new list is made on the next pass, so clearing here does not affect the other
		    // previews.
		    charmsLore.clear();
		    charmsMeta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure");
		    charms.setItemMeta(charmsMeta);
		    
		    // Level 1 sits alone at slot 10, and levels 2 to 5 fill slots 13 to 16, which leaves
		    // slots 11 and 12 for the background.
		    if (y == 1) {
		    	inv.setItem(10, charms);
		    } else if (y == 2) {
		    	inv.setItem(13, charms);
		    } else if (y == 3) {
		    	inv.setItem(14, charms);
		    } else if (y == 4) {
		    	inv.setItem(15, charms);
		    } else if (y == 5) {
		    	inv.setItem(16, charms);
		    }
		    
		} /* end of setting charm */
		
		/* start of making upgrade buttons */
		for (int yy = 1; yy < 6; yy++) {
			
			// Each pass makes the button that sits under the matching preview.
			ItemStack upgrade;
			
			// Level 1 gets an emerald block and the rest get redstone blocks; the click handler
			// runs upgrade logic only for REDSTONE_BLOCK, so the emerald one does nothing when
			// clicked.
			if (yy == 1) {
				upgrade = new ItemStack(Material.EMERALD_BLOCK);
			} else upgrade = new ItemStack(Material.REDSTONE_BLOCK);
			
			ItemMeta upgradeMeta = upgrade.getItemMeta();
			
			List<String> upgradeLore = new ArrayList<String>();
			
			// This lore is display text only; the real costs are the containsAtLeast checks and
			// take amounts in onInventoryClick, so a change to one must be made in the other as
			// well.
			if (yy == 1) {
				upgradeLore.add(ChatColor.GRAY + "This is the default charm. You cannot");
				upgradeLore.add(ChatColor.GRAY + "upgrade or downgrade to this.");
			} else if (yy == 2) {
				upgradeLore.add(ChatColor.GRAY + "To upgrade to Lvl 2, you need:");
				upgradeLore.add(ChatColor.GRAY + "");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Fissure: Lvl 1.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Ice Shard.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Earth Shard");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "3x " + ChatColor.GRAY + "Fire Shard.");
				upgradeLore.add("");
				upgradeLore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
			} else if (yy == 3) {
				upgradeLore.add(ChatColor.GRAY + "To upgrade to Lvl 3, you need:");
				upgradeLore.add(ChatColor.GRAY + "");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Fissure: Lvl 2.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Ice Shard.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Sky Shard.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Fire Shard.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "2x " + ChatColor.GRAY + "Shadow Shard.");
				upgradeLore.add("");
				upgradeLore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
			} else if (yy == 4) {
				upgradeLore.add(ChatColor.GRAY + "To upgrade to Lvl 4, you need:");
				upgradeLore.add(ChatColor.GRAY + "");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Fissure: Lvl 3.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Sky Shard.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Fire Shard.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Shadow Shard.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "5x " + ChatColor.GRAY + "Light Shard.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Thunder Shard.");
				upgradeLore.add("");
				upgradeLore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
			} else if (yy == 5) {
				upgradeLore.add(ChatColor.GRAY + "To upgrade to Lvl 5, you need:");
				upgradeLore.add(ChatColor.GRAY + "");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "1x " + ChatColor.GRAY + "Fissure: Lvl 4.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "20x " + ChatColor.GRAY + "Fire Shard.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "20x " + ChatColor.GRAY + "Sky Shard.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Shadow Shard.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "10x " + ChatColor.GRAY + "Light Shard.");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "2x " + ChatColor.GRAY + "Nature Shard");
				upgradeLore.add(ChatColor.GRAY + "- " + ChatColor.BLUE + "3x " + ChatColor.GRAY + "Thunder Shard.");
				upgradeLore.add("");
				upgradeLore.add(ChatColor.GRAY + "Click this to upgrade to this charm!");
			}
			
			upgradeMeta.setLore(upgradeLore);
			upgradeLore.clear();
			// The name "Upgrade to Lvl " + yy is the exact string the click handler compares,
			// ignoring case, to decide which upgrade runs; for yy = 3 it is the blue bold "Upgrade
			// to Lvl 3".
			if (yy != 1) {
				upgradeMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Upgrade to Lvl " + yy);
			} else {
				upgradeMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Default Charm");
			}
			upgrade.setItemMeta(upgradeMeta);
			
			// Each button sits two rows (18 slots) below its preview: 10 + 18 = 28, and 13 to 16
			// become 31 to 34.
			if (yy == 1) {
				inv.setItem(28, upgrade);
			} else if (yy == 2) {
				inv.setItem(31, upgrade);
			} else if (yy == 3) {
				inv.setItem(32, upgrade);
			} else if (yy == 4) {
				inv.setItem(33, upgrade);
			} else if (yy == 5) {
				inv.setItem(34, upgrade);
			}
			
		} /* end of making upgrade buttons */
		
		/* start of making the background for the gui */
		for (int x = 0; x < 54; x++) {
			
			// The skip list holds every slot filled above (back arrow, five previews, five
			// buttons), so the filler does not overwrite them; a new button slot must be added
			// here too.
			if (x == 45 || x == 10 || x == 13 || x == 14 || x == 15 || x == 16 || x == 28 || x == 31 || x == 32 || x == 33 || x == 34) continue;
			
			// A fresh pane is built for each of the 43 remaining slots.
			ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
			ItemMeta glassMeta = glass.getItemMeta();
			
			// The single-space name is the marker the click handler checks to cancel clicks on
			// these filler panes.
			glassMeta.setDisplayName(" ");
			
			glass.setItemMeta(glassMeta);
			inv.setItem(x, glass);
			
		} /* end of making the background for the gui */			
	
		// The menu is opened only after all 54 slots are set.
		player.openInventory(inv);
		
	} /* end of opening charm GUI */
	
	/**
	 * Runs for each inventory click it receives. It builds all the comparison templates first and
	 * only then checks whether the clicked inventory is the Fissure menu.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		
		// Shard templates come from Shards and are used only as the reference items for the
		// containsAtLeast checks below.
		ItemStack ice = new Shards(plugin).shards("ice");
		ItemStack earth = new Shards(plugin).shards("earth");
		ItemStack fire = new Shards(plugin).shards("fire");
		ItemStack sky = new Shards(plugin).shards("sky");
		ItemStack shadow = new Shards(plugin).shards("shadow");
		ItemStack light = new Shards(plugin).shards("light");
		ItemStack thunder = new Shards(plugin).shards("thunder");
		ItemStack nature = new Shards(plugin).shards("nature");
		
		// Template for the level-1 charm. containsAtLeast counts only items similar to it, so its
		// material, enchantment, flags, name and lore must all equal the real charm's for a
		// player's charm to be found.
		ItemStack fissureCharm = new ItemStack(Material.RABBIT_FOOT);
		ItemMeta fissureMeta = fissureCharm.getItemMeta();
	    fissureMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
	    fissureMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		
	    fissureMeta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure");
	    List<String> fissureLore = new ArrayList<String>();
	    fissureLore.add(ChatColor.GRAY + "This charm gives you a");
	    fissureLore.add(ChatColor.GRAY + "positive potion effect!");
	    fissureLore.add(ChatColor.GRAY + "");
	    // The lore lines must match the level-1 charm line for line, because any difference stops
	    // the match.
	    fissureLore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "⬛⬜⬜⬜⬜" + ChatColor.GRAY + "]");
	    fissureLore.add(ChatColor.GRAY + "");
	    fissureLore.add(ChatColor.GRAY + "Effects:");
	    fissureLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 1");
	    fissureLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
	    
	    fissureLore.add(ChatColor.GRAY + "");
	    fissureLore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 10 minutes" + ChatColor.GRAY + ".");
	    fissureLore.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon");
		
	    fissureMeta.setLore(fissureLore);
	    fissureCharm.setItemMeta(fissureMeta);
		
		// Level-2 template. It starts from fissureCharm's meta, but setDisplayName and setLore
		// replace the name and the whole lore, so only the level-2 lines remain.
		ItemStack fissureCharm1 = new ItemStack(Material.RABBIT_FOOT);
		ItemMeta fissureMeta1 = fissureCharm.getItemMeta();
	    fissureMeta1.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
	    fissureMeta1.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		
	    fissureMeta1.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure");
	    List<String> fissureLore1 = new ArrayList<String>();
	    fissureLore1.add(ChatColor.GRAY + "This charm gives you a");
	    fissureLore1.add(ChatColor.GRAY + "positive potion effect!");
	    fissureLore1.add(ChatColor.GRAY + "");
	    // Two filled squares and potency 2 for 5 minutes mark the level-2 charm that the "Upgrade
	    // to Lvl 3" button requires.
	    fissureLore1.add(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]");
	    fissureLore1.add(ChatColor.GRAY + "");
	    fissureLore1.add(ChatColor.GRAY + "Effects:");
	    fissureLore1.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 2");
	    fissureLore1.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
	    
	    fissureLore1.add(ChatColor.GRAY + "");
	    fissureLore1.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 10 minutes" + ChatColor.GRAY + ".");
	    fissureLore1.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon");
		
	    fissureMeta1.setLore(fissureLore1);
	    fissureCharm1.setItemMeta(fissureMeta1);
		
		// Level-3 template, built the same way and used as the charm requirement for the level-4
		// upgrade.
		ItemStack fissureCharm2 = new ItemStack(Material.RABBIT_FOOT);
		ItemMeta fissureMeta2 = fissureCharm.getItemMeta();
	    fissureMeta2.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
	    fissureMeta2.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		
	    fissureMeta2.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure");
	    List<String> fissureLore2 = new ArrayList<String>();
	    fissureLore2.add(ChatColor.GRAY + "This charm gives you a");
	    fissureLore2.add(ChatColor.GRAY + "positive potion effect!");
	    fissureLore2.add(ChatColor.GRAY + "");
	    fissureLore2.add(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]");
	    fissureLore2.add(ChatColor.GRAY + "");
	    fissureLore2.add(ChatColor.GRAY + "Effects:");
	    fissureLore2.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 3");
	    fissureLore2.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 6 minutes.");
	    
	    fissureLore2.add(ChatColor.GRAY + "");
	    fissureLore2.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 10 minutes" + ChatColor.GRAY + ".");
	    fissureLore2.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon");
		
	    fissureMeta2.setLore(fissureLore2);
	    fissureCharm2.setItemMeta(fissureMeta2);
		
		// Level-4 template, used as the charm requirement for the level-5 upgrade.
		ItemStack fissureCharm3 = new ItemStack(Material.RABBIT_FOOT);
		ItemMeta fissureMeta3 = fissureCharm.getItemMeta();
	    fissureMeta3.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
	    fissureMeta3.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		
	    fissureMeta3.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure");
	    List<String> fissureLore3 = new ArrayList<String>();
	    fissureLore3.add(ChatColor.GRAY + "This charm gives you a");
	    fissureLore3.add(ChatColor.GRAY + "positive potion effect!");
	    fissureLore3.add(ChatColor.GRAY + "");
	    fissureLore3.add(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]");
	    fissureLore3.add(ChatColor.GRAY + "");
	    fissureLore3.add(ChatColor.GRAY + "Effects:");
	    fissureLore3.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 4");
	    fissureLore3.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 7 minutes.");
	    
	    fissureLore3.add(ChatColor.GRAY + "");
	    fissureLore3.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 10 minutes" + ChatColor.GRAY + ".");
	    fissureLore3.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon");
		
	    fissureMeta3.setLore(fissureLore3);
	    fissureCharm3.setItemMeta(fissureMeta3);
		
		// Colour codes are stripped and case is ignored, so any inventory whose plain title reads
		// "Fissure" is handled here.
		if(ChatColor.stripColor(event.getInventory().getName()).equalsIgnoreCase("Fissure")) {

	        // The clicker is cast to Player so it can be messaged, given sounds and have menus
	        // opened.
	        Player player = (Player) event.getWhoClicked();
	        // Clicks on an empty slot or on an item without meta end handling here without
	        // cancelling the event.
	        if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
	            return;
	        }
	      
	        // Buttons are told apart first by material, then, for redstone blocks, by display
	        // name.
	        switch (event.getCurrentItem().getType()) {
		        // Cancelled so the arrow stays in the menu; closing first and then opening the
		        // level-up menu replaces this view.
		        case ARROW: {
		            event.setCancelled(true);
		            player.closeInventory();
		            new UpgradeGUI(plugin).openLevelupGUI(player);
		            break;
		        } case RABBIT_FOOT: {
			        event.setCancelled(true);
			        break;
		        } case EMERALD_BLOCK: {
			        event.setCancelled(true);
			        break;
		        } case REDSTONE_BLOCK: {
			        // Cancelled before any check, so a failed upgrade still leaves the button in
			        // place.
			        event.setCancelled(true);
			        
			        /* start of upgrade to level 2 */
			        if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Upgrade to Lvl 2")) {
	
			        	// Every requirement is checked before anything is taken, so a player short
			        	// of any one item loses nothing and only gets the message.
			        	if (!(player.getInventory().containsAtLeast(ice, 5) && player.getInventory().containsAtLeast(earth, 5) && player.getInventory().containsAtLeast(fire, 3) 
								&& player.getInventory().containsAtLeast(fissureCharm, 1))) {
			        		player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");	
			        		return;
			        	}
			        	
			        	// The scan starts at 35 and counts down to 0, covering the player's main
			        	// storage and hotbar.
			        	int x = 35;
			        	// A new map for each upgrade; the same map goes to every take call in the
			        	// scan, and each stack is reduced by whatever take returns for it.
			        	HashMap<String, Integer> taken = new HashMap<String, Integer>();
						
						// The message, sound and menu close all happen before the items are
						// removed.
						player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.GOLD + "Fissure" + ChatColor.GRAY + " to level 2!");
						player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
						player.closeInventory();
						
						// Each slot is read, reduced if it holds a matching item, and written
						// back.
						for (; x > -1; x--) {
							if (player.getInventory().getItem(x) == null) {
								continue;
							}
							
							ItemStack item = player.getInventory().getItem(x);
							
							// Only prismarine shards and rabbit feet that carry meta are
							// considered, so calls to getDisplayName below run only on items with
							// meta.
							if (!item.hasItemMeta() || !(item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.RABBIT_FOOT)) {
								continue;
							}
							
							// Names are compared exactly, colour and bold included, so a shard
							// whose name uses another colour code is passed over.
							if (item.getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Ice Shard")) {
								int amount = item.getAmount();
								// The stack keeps its amount minus what take returns; for example,
								// if take returns 5 for an ice stack of 8, the slot is left
								// holding 3.
								amount = amount - UpgradeGUI.take(taken, item, 5);
								item.setAmount(amount);
								// Writing the item back stores the reduced amount in the same
								// slot.
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.GREEN + "" + ChatColor.BOLD + "Earth Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 5);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "Fire Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 3);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure") && new UseCharm(plugin).getCharmLevel(item) == 1) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 1);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							}
							
						}
						
						// The level-2 charm is given only after the scan has finished removing the
						// costs.
						new GiveCharm(plugin).giveCharm(player, "fissure", 2);
						
						// Leaves the switch, so the background check after it still runs for this
						// click.
						break;
						
			        } /* end of upgrade to level 2 */
			        
			        /* start of upgrade to level 3*/
			        else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Upgrade to Lvl 3")) {

			        	// Level 3 needs 10 ice, 5 sky, 5 fire, 2 shadow and one charm matching the
			        	// level-2 template.
			        	if (!(player.getInventory().containsAtLeast(ice, 10) && player.getInventory().containsAtLeast(sky, 5) && player.getInventory().containsAtLeast(fire, 5)
								&& player.getInventory().containsAtLeast(shadow, 2) && player.getInventory().containsAtLeast(fissureCharm1, 1))) {
			        		player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");	
			        		return;
			        	}
			        	
			        	int x = 35;
			        	HashMap<String, Integer> taken = new HashMap<String, Integer>();
						
						player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.GOLD + "Fissure" + ChatColor.GRAY + " to level 3!");
						player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
						player.closeInventory();
						
						// The same downward scan as for level 2, using this upgrade's own amounts.
						for (; x > -1; x--) {
							if (player.getInventory().getItem(x) == null) {
								continue;
							}
							
							ItemStack item = player.getInventory().getItem(x);
							
							if (!item.hasItemMeta() || !(item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.RABBIT_FOOT)) {
								continue;
							}
							
							if (item.getItemMeta().getDisplayName().equals(ChatColor.BLUE + "" + ChatColor.BOLD + "Ice Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 10);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "Sky Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 5);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "Fire Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 5);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Shadow Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 2);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure") && 
									item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 2 [" + ChatColor.GREEN + "⬛⬛⬜⬜⬜" + ChatColor.GRAY + "]")){
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 1);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							}
							
						}
						
						// Gives the level-3 charm once the scan is done.
						new GiveCharm(plugin).giveCharm(player, "fissure", 3);
						
						break;
			        } /* end of upgrade to level 3 */
			        
			        /* start of upgrade to level 4 */
			        else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Upgrade to Lvl 4")) {

			        	// Level 4 needs 10 sky, 10 fire, 1 thunder, 5 shadow, 5 light and one
			        	// charm matching the level-3 template.
			        	if (!(player.getInventory().containsAtLeast(sky, 10) && player.getInventory().containsAtLeast(fire, 10) && player.getInventory().containsAtLeast(thunder, 1)
								&& player.getInventory().containsAtLeast(shadow, 5) && player.getInventory().containsAtLeast(light, 5) && player.getInventory().containsAtLeast(fissureCharm2, 1))) {
			        		player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");	
			        		return;
			        	}
			        	
			        	int x = 35;
			        	HashMap<String, Integer> taken = new HashMap<String, Integer>();
						
						player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.GOLD + "Fissure" + ChatColor.GRAY + " to level 4!");
						player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
						player.closeInventory();
						
						for (; x > -1; x--) {
							if (player.getInventory().getItem(x) == null) {
								continue;
							}
							
							ItemStack item = player.getInventory().getItem(x);
							
							if (!item.hasItemMeta() || !(item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.RABBIT_FOOT)) {
								continue;
							}
							
							if (item.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "Sky Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 10);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "Fire Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 10);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.GRAY + "" + ChatColor.BOLD + "Light Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 5);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Shadow Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 5);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "" + ChatColor.BOLD + "Thunder Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 1);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure") &&
									item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 3 [" + ChatColor.GREEN + "⬛⬛⬛⬜⬜" + ChatColor.GRAY + "]")){
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 1);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							}
							
						}
						
						// Gives the level-4 charm after removal.
						new GiveCharm(plugin).giveCharm(player, "fissure", 4);
						
						break;
			        } /* end of upgrade to level 4 */
			        
			        /* start of upgrade to level 5 */
			        else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "" + ChatColor.BOLD + "Upgrade to Lvl 5")) {

			        	// Level 5 needs 20 fire, 20 sky, 10 shadow, 10 light, 3 thunder, 2 nature
			        	// and one charm matching the level-4 template.
			        	if (!(player.getInventory().containsAtLeast(fire, 20) && player.getInventory().containsAtLeast(sky, 20) && player.getInventory().containsAtLeast(shadow, 10)
								&& player.getInventory().containsAtLeast(light, 10) && player.getInventory().containsAtLeast(thunder, 3) && player.getInventory().containsAtLeast(nature, 2)
								&& player.getInventory().containsAtLeast(fissureCharm3, 1))) {
			        		player.sendMessage(ChatColor.RED + "You do not have enough shards to upgrade to this!");	
			        		return;
			        	}
			        	
			        	int x = 35;
			        	HashMap<String, Integer> taken = new HashMap<String, Integer>();
						
						player.sendMessage(ChatColor.GRAY + "You upgraded " + ChatColor.GOLD + "Fissure" + ChatColor.GRAY + " to level 5!");
						player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
						player.closeInventory();
						
						for (; x > -1; x--) {
							if (player.getInventory().getItem(x) == null) {
								continue;
							}
							
							ItemStack item = player.getInventory().getItem(x);
							
							if (!item.hasItemMeta() || !(item.getType() == Material.PRISMARINE_SHARD || item.getType() == Material.RABBIT_FOOT)) {
								continue;
							}
							
							if (item.getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "Fire Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 20);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "Sky Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 20);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.GRAY + "" + ChatColor.BOLD + "Light Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 10);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Shadow Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 10);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "" + ChatColor.BOLD + "Thunder Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 3);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Nature Shard")) {
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 2);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							} else if (item.getItemMeta().getDisplayName().equals(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure") &&
									item.getItemMeta().getLore().contains(ChatColor.GRAY + "Lvl. 4 [" + ChatColor.GREEN + "⬛⬛⬛⬛⬜" + ChatColor.GRAY + "]")){
								int amount = item.getAmount();
								amount = amount - UpgradeGUI.take(taken, item, 1);
								item.setAmount(amount);
								player.getInventory().setItem(x, item);
								continue;
							}
							
						}
						
						// Gives the level-5 charm after removal.
						new GiveCharm(plugin).giveCharm(player, "fissure", 5);
						
						break;
			        } /* end of upgrade to level 5 */

			    } /* end of upgrade button */
	        }
	        
	        // Runs after the switch for any click in this menu on an item with meta. It cancels
	        // clicks on the filler panes named with a single space, which no case above handles.
	        if (event.getCurrentItem().getItemMeta().hasDisplayName() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(" ")) {
	        	event.setCancelled(true);
	        } /* end of canceling click event for background */

		}
		
	} /* end of onInventoryClick */
	
}
