/*
 * Shows a player a 54-slot chest menu of all Silver fish from the config, with one item per fish
 * number. openGUICodexSilver fetches the shared name, description and biome format strings from
 * the plugin up front. For each fish it pulls that fish's own data and builds its display name and
 * lore. Fixed Info and Back buttons are added last, and then the inventory is opened for the
 * player.
 */
package me.calrovo.FishCodex;

import java.util.ArrayList;

import me.calrovo.PyroFishing;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SilverCodex {
	
	/**
	 * Plugin instance queried for every count, colour string and per-fish value shown in the menu.
	 */
	private PyroFishing plugin;

	public SilverCodex(PyroFishing plugin) {
		this.plugin = plugin;

	}
	
	public void openGUICodexSilver(Player player) {
		Inventory inv = Bukkit.createInventory(null, 54,
				ChatColor.translateAlternateColorCodes('&', plugin.GUITitleColours() + "Silver Fish"));
		
		String FishNameColour = plugin.fishNameColour();
		String Description = plugin.fishDescription();
		String FishDescriptionColour = plugin.FishDescriptionColour();
		String Biome = plugin.fishBiome();
		String FishBiomes = plugin.fishBiomes();
		
		int Count = plugin.getAmountOfFishConfig("Silver");
		// Slots are zero-based while fish numbers start at 1, so SetItem trails Count by one. For
		// example, Count 4 fills slots 3, 2, 1, 0 with fish 4, 3, 2, 1. Zero fish leaves only the
		// two buttons.
		int SetItem = Count - 1;
		
		while(Count > 0) {
			ItemStack Fish = new ItemStack(plugin.getFishDataValue(Count, "Silver"), 1);
	        ItemMeta FishMeta = Fish.getItemMeta();
	        ArrayList<String> metalore = new ArrayList<String>();
	        FishMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', FishNameColour + plugin.getFishName(Count, "Silver")));
	        metalore.add(ChatColor.translateAlternateColorCodes('&', FishDescriptionColour + plugin.getFishDescription(Count, "Silver")));
	        metalore.add("");
	        metalore.add(ChatColor.translateAlternateColorCodes('&', Description));
	        if (!plugin.getFishAllBiomes(Count, "Silver")) {
	        	metalore.add(ChatColor.translateAlternateColorCodes('&', Biome));
		        String Biomes = plugin.getFishBiomes("Silver", Count);
		        
		        // The biome entry is one string separated by comma and space, and it is listed in
		        // reverse. "OCEAN, DESERT" shows DESERT first.
		        String[] SplittedBiomes = Biomes.split(", ");
		        
		        
		        for (int y = SplittedBiomes.length - 1; y > -1; y--) {
		        	String ActualBiomes = FishBiomes.replaceAll("BIOME", SplittedBiomes[y]);
		        	// Upper-cases the first character of the filled-in template and lower-cases
		        	// all the rest. With a bare BIOME template, SWAMP becomes Swamp.
		        	ActualBiomes = ActualBiomes.substring(0, 1).toUpperCase() + ActualBiomes.substring(1).toLowerCase();
		        	metalore.add(ChatColor.translateAlternateColorCodes('&', "   " + ActualBiomes));
		        }
	        } else {
	        	metalore.add(ChatColor.translateAlternateColorCodes('&', plugin.getMessageConfig("Fish.Lore.AllBiomes")));
	        }
	        
	        FishMeta.setLore(metalore);
	       
	        
	        Fish.setItemMeta(FishMeta);
	        inv.setItem(SetItem, Fish);
	        
	        Count--;
	        SetItem--;
	        metalore.clear();
		}
		
		ItemStack Info = new ItemStack(Material.EMERALD);
        ItemMeta InfoMeta = Info.getItemMeta();
        ArrayList<String> Infolore = new ArrayList<String>();
        Infolore.add(ChatColor.GRAY + "These are all the Silver fish!");
        Infolore.add(ChatColor.GRAY + "Hover over each fish to see its name!");
        InfoMeta.setLore(Infolore);
        InfoMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Info");
        Info.setItemMeta(InfoMeta);
        // Written after the fish loop, so the buttons overwrite any fish placed in slots 45 or 49.
        inv.setItem(49, Info);
        
        ItemStack Back = new ItemStack(Material.ARROW);
        ItemMeta BackMeta = Back.getItemMeta();
        ArrayList<String> Backlore = new ArrayList<String>();
        Backlore.add(ChatColor.GRAY + "Click to go back!");
        BackMeta.setLore(Backlore);
        BackMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
        Back.setItemMeta(BackMeta);
        inv.setItem(45, Back);
		
		player.openInventory(inv);
	}

}
