/*
 * Builds the display items for eight named shards on demand. A caller passes a lowercase key to
 * shards. The method walks a chain of string comparisons and, on a match, assembles a fresh
 * prismarine-shard stack with a bold colored name, a four-line lore block ending in a tier, and a
 * hidden enchantment that makes the item glow. Each call returns a new stack, so callers can
 * change its amount or meta without touching other copies. A key that matches no branch yields
 * null.
 */
package me.calrovo.FishCharms;

import java.util.ArrayList;

import me.calrovo.PyroFishing;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Shards {
	private PyroFishing plugin;
    /**
     * Takes the plugin instance; the constructor only stores it.
     */
    public Shards(PyroFishing plugin)
    {
        this.plugin = plugin;
    }
   
    
    /**
     * Matches key exactly and case-sensitively, so "Ice" or " ice" falls through to null, and a
     * null key throws NullPointerException from the first equals call. Every branch repeats the
     * same steps, so changing the look of all shards means editing each branch.
     */
    public ItemStack shards(String key) {
        
    	// Key-to-tier mapping across the branches: ice and earth are Common, fire and sky
    	// Uncommon, light and shadow Rare, thunder and nature Legendary.
    	if (key.equals("ice")) {
            // Stack amount defaults to one.
            ItemStack ice = new ItemStack(Material.PRISMARINE_SHARD);
            // getItemMeta hands back a copy, so the edits below only reach the item once
            // setItemMeta is called.
            ItemMeta iceMeta = ice.getItemMeta();

            // The empty string makes the first ChatColor part of string concatenation. Color comes
            // before BOLD because a color code clears any formatting set earlier.
            iceMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Ice Shard");

            // Lore lines are shown in list order beneath the name.
            ArrayList<String> iceLore = new ArrayList<>();
            iceLore.add(ChatColor.GRAY + "This shard is coated in a");
            iceLore.add(ChatColor.GRAY + "layer of magical ice.");
            // Blank line separates the flavor text from the tier line.
            iceLore.add("");
            // Tier label stays gray while the tier word takes its own color, here white for
            // Common.
            iceLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
            
            iceMeta.setLore(iceLore);
            // Enchantment is added only for the glint; the true argument tells Bukkit to skip its
            // level restriction check.
            iceMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            // Hides the enchantment line from the tooltip so only the glint remains visible.
            iceMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

            // Writes the edited copy back; without this the stack stays a plain, unnamed shard.
            ice.setItemMeta(iceMeta);
            
            return ice;
        }
        else if (key.equals("earth")) {
            // Same construction as ice; only the name color, flavor text and tier differ.
            ItemStack Earth = new ItemStack(Material.PRISMARINE_SHARD);
            ItemMeta EarthMeta = Earth.getItemMeta();

            EarthMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Earth Shard");

            ArrayList<String> EarthLore = new ArrayList<>();
            EarthLore.add(ChatColor.GRAY + "This shard is a relic");
            EarthLore.add(ChatColor.GRAY + "of the old ages...");
            EarthLore.add("");
            EarthLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
            
            EarthMeta.setLore(EarthLore);
            EarthMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            EarthMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            
            Earth.setItemMeta(EarthMeta);
            
            return Earth;
        }
        else if (key.equals("fire")) {
            ItemStack Fire = new ItemStack(Material.PRISMARINE_SHARD);
            ItemMeta FireMeta = Fire.getItemMeta();

            FireMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Fire Shard");

            ArrayList<String> FireLore = new ArrayList<>();
            FireLore.add(ChatColor.GRAY + "This shard burns the");
            FireLore.add(ChatColor.GRAY + "heat of 2 suns...");
            FireLore.add("");
            // Uncommon tier word is blue, distinct from the white used for Common.
            FireLore.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon");
            
            FireMeta.setLore(FireLore);
            FireMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            FireMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            
            Fire.setItemMeta(FireMeta);
            
            return Fire;
        }
        else if (key.equals("sky")) {
            ItemStack sky = new ItemStack(Material.PRISMARINE_SHARD);
            ItemMeta skyMeta = sky.getItemMeta();

            skyMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Sky Shard");

            ArrayList<String> skyLore = new ArrayList<>();
            skyLore.add(ChatColor.GRAY + "This shard flutters");
            skyLore.add(ChatColor.GRAY + "through the deep blue sky.");
            skyLore.add("");
            skyLore.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon");
            
            skyMeta.setLore(skyLore);            
            skyMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            skyMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            
            sky.setItemMeta(skyMeta);
            
            return sky;
        }
        else if (key.equals("light")) {
            ItemStack Light = new ItemStack(Material.PRISMARINE_SHARD);
            ItemMeta LightMeta = Light.getItemMeta();

            // Gray name over gray lore, so only the bold weight sets the name apart.
            LightMeta.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD + "Light Shard");
            
            ArrayList<String> LightLore = new ArrayList<>();
            LightLore.add(ChatColor.GRAY + "This shard glows in");
            LightLore.add(ChatColor.GRAY + "the depth of darkness...");
            LightLore.add("");
            // Rare tier word is shown in light purple.
            LightLore.add(ChatColor.GRAY + "Tier: " + ChatColor.LIGHT_PURPLE + "Rare");
            
            LightMeta.setLore(LightLore);
            LightMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            LightMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            
            Light.setItemMeta(LightMeta);
            
            return Light;
        }
        else if (key.equals("shadow")) {
            ItemStack shadow = new ItemStack(Material.PRISMARINE_SHARD);
            ItemMeta shadowMeta = shadow.getItemMeta();

            shadowMeta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Shadow Shard");

            ArrayList<String> shadowLore = new ArrayList<>();
            shadowLore.add(ChatColor.GRAY + "This shard shrouds you");
            shadowLore.add(ChatColor.GRAY + "in a cloud of darkness...");
            shadowLore.add("");
            shadowLore.add(ChatColor.GRAY + "Tier: " + ChatColor.LIGHT_PURPLE + "Rare");
            
            shadowMeta.setLore(shadowLore);
            shadowMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            shadowMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            
            shadow.setItemMeta(shadowMeta);
            
            return shadow;
        }
        else if (key.equals("thunder")) {
            ItemStack thunder = new ItemStack(Material.PRISMARINE_SHARD);
            ItemMeta thunderMeta = thunder.getItemMeta();

            thunderMeta.setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Thunder Shard");

            ArrayList<String> thunderLore = new ArrayList<>();
            thunderLore.add(ChatColor.GRAY + "This shard strikes the ground");
            thunderLore.add(ChatColor.GRAY + "and channels it's energy...");
            thunderLore.add("");
            // Legendary tier word is shown in aqua, the highest tier built here.
            thunderLore.add(ChatColor.GRAY + "Tier: " + ChatColor.AQUA + "Legendary");

            thunderMeta.setLore(thunderLore);
            thunderMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            thunderMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            
            thunder.setItemMeta(thunderMeta);
            
            return thunder;
        }
        else if (key.equals("nature")) {
            ItemStack Nature = new ItemStack(Material.PRISMARINE_SHARD);
            ItemMeta NatureMeta = Nature.getItemMeta();

            NatureMeta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Nature Shard");

            ArrayList<String> NatureLore = new ArrayList<>();
            NatureLore.add(ChatColor.GRAY + "This shard glows with bright");
            NatureLore.add(ChatColor.GRAY + "green energy from all the life...");
            NatureLore.add("");
            NatureLore.add(ChatColor.GRAY + "Tier: " + ChatColor.AQUA + "Legendary");

            NatureMeta.setLore(NatureLore);
            NatureMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            NatureMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            
            Nature.setItemMeta(NatureMeta);
            
            return Nature;
        }
        else {
        	// Unknown keys return null rather than throwing, so callers must check the result
        	// before giving or comparing the item.
        	return null;
        }
    }

}
