/*
 * Builds and opens a 54-slot chest menu listing each Platinum fish defined in the plugin's config.
 * openGUICodexPlatinum reads shared colour and label strings from the plugin once. It then asks
 * the plugin for each fish number's material, name, description and biomes, and turns these into a
 * display item with lore. An Info emerald and a Back arrow go in the bottom row before the menu is
 * shown.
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

public class PlatinumCodex {
	
	
	
	/**
	 * Supplies every config-backed string, count and fish property used to fill the menu.
	 */
	private PyroFishing plugin;

	public PlatinumCodex(PyroFishing plugin) {
		this.plugin = plugin;

	}
	
	public void openGUICodexPlatinum(Player player) {
		Inventory inv = Bukkit.createInventory(null, 54,
				ChatColor.translateAlternateColorCodes('&', plugin.GUITitleColours() + "Platinum Fish"));
		
		String FishNameColour = plugin.fishNameColour();
		String Description = plugin.fishDescription();
		String FishDescriptionColour = plugin.FishDescriptionColour();
		String Biome = plugin.fishBiome();
		String FishBiomes = plugin.fishBiomes();
		
		int Count = plugin.getAmountOfFishConfig("Platinum");
		// Fish n goes in slot n - 1, filled from the highest number down. With Count 3, fish 3
		// lands in slot 2, then fish 2 in slot 1, then fish 1 in slot 0. A Count of zero or less
		// skips the loop.
		int SetItem = Count - 1;
		
		while(Count > 0) {
			ItemStack Fish = new ItemStack(plugin.getFishDataValue(Count, "Platinum"), 1);
	        ItemMeta FishMeta = Fish.getItemMeta();
	        ArrayList<String> metalore = new ArrayList<String>();
	        FishMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', FishNameColour + plugin.getFishName(Count, "Platinum")));
	        metalore.add(ChatColor.translateAlternateColorCodes('&', FishDescriptionColour + plugin.getFishDescription(Count, "Platinum")));
	        metalore.add("");
	        metalore.add(ChatColor.translateAlternateColorCodes('&', Description));
	        if (!plugin.getFishAllBiomes(Count, "Platinum")) {
	        	metalore.add(ChatColor.translateAlternateColorCodes('&', Biome));
		        String Biomes = plugin.getFishBiomes("Platinum", Count);
		        
		        // The walk runs from last to first, so "OCEAN, DESERT" puts the DESERT line above
		        // OCEAN.
		        String[] SplittedBiomes = Biomes.split(", ");
		        
		        
		        for (int y = SplittedBiomes.length - 1; y > -1; y--) {
		        	String ActualBiomes = FishBiomes.replaceAll("BIOME", SplittedBiomes[y]);
		        	// Case changes apply to the whole formatted line, so a template of just BIOME
		        	// with DEEP_OCEAN gives Deep_ocean.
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
        Infolore.add(ChatColor.GRAY + "These are all the Platinum fish!");
        Infolore.add(ChatColor.GRAY + "Hover over each fish to see its name!");
        InfoMeta.setLore(Infolore);
        InfoMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Info");
        Info.setItemMeta(InfoMeta);
        // Info and Back are placed after the fish, so they hold slots 49 and 45 even when a fish
        // number reached those slots.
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
