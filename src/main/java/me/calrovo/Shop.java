/*
 * Runs a fish-selling chest menu, a mystery-shard reward system and a small developer menu.
 * openGUIShop builds a 54-slot menu whose grey border panes and emerald carry the configured shop
 * title as their name, and onInventoryClick keeps those fixed items in place while fish are
 * dropped into the 28 open slots. When that menu closes, ShopClose pays for each raw fish through
 * the plugin's economy, hands unsellable items back, and sometimes grants a mystery shard built by
 * giveShard. Right-clicking a mystery shard in shardOpen uses one up and gives a random named
 * shard, again through giveShard. Both menus are recognised by their colour-stripped titles and a
 * null inventory holder.
 */
package me.calrovo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One instance serves as the event listener for every handler below, and also exposes giveShard
 * and openGUIShop for the plugin to call directly.
 */
public class Shop implements Listener {

	/**
	 * Main plugin object, used for the config, for item delivery through give, for scheduling
	 * tasks and for opening the fishing menu.
	 */
	private PyroFishing plugin;

	public Shop(PyroFishing plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Builds one reward item for the given type key and delivers it with plugin.give. Nine keys
	 * are recognised: seven elemental shards, "base" (the mystery shard) and "charm". Any other
	 * key, including a wrong case such as "Ice", matches no branch and gives nothing. The shards
	 * are all prismarine shards and differ only in name, lore and tier line.
	 */
	@SuppressWarnings("deprecation")
	public void giveShard(Player player, String type) {
		if (type.equals("ice")) {
			ItemStack ice = new ItemStack(Material.PRISMARINE_SHARD);
			ItemMeta iceMeta = ice.getItemMeta();
			
			iceMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Ice Shard");
			List<String> iceLore = new ArrayList<String>();
			iceLore.add(ChatColor.GRAY + "This shard is coated in a");
			iceLore.add(ChatColor.GRAY + "layer of magical ice.");
			iceLore.add("");
			iceLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
			iceMeta.setLore(iceLore);
			// A hidden level-1 enchantment only makes the item glow; HIDE_ENCHANTS on the next
			// line keeps the enchantment out of the tooltip. Each shard branch repeats this pair.
			iceMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
			iceMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			ice.setItemMeta(iceMeta);
			plugin.give(player, ice);
		}
		else if (type.equals("earth")) {
			ItemStack Earth = new ItemStack(Material.PRISMARINE_SHARD);
			ItemMeta EarthMeta = Earth.getItemMeta();
			
			EarthMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Earth Shard");
			List<String> EarthLore = new ArrayList<String>();
			EarthLore.add(ChatColor.GRAY + "This shard is a relic");
			EarthLore.add(ChatColor.GRAY + "of the old ages...");
			EarthLore.add("");
			EarthLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
			EarthMeta.setLore(EarthLore);
			EarthMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
			EarthMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			Earth.setItemMeta(EarthMeta);
			plugin.give(player, Earth);
		}
		else if (type.equals("sky")) {
			ItemStack sky = new ItemStack(Material.PRISMARINE_SHARD);
			ItemMeta skyMeta = sky.getItemMeta();
			
			skyMeta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Sky Shard");
			List<String> skyLore = new ArrayList<String>();
			skyLore.add(ChatColor.GRAY + "This shard flutters");
			skyLore.add(ChatColor.GRAY + "through the deep blue sky.");
			skyLore.add("");
			skyLore.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon");
			skyMeta.setLore(skyLore);
			skyMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
			skyMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			sky.setItemMeta(skyMeta);
			plugin.give(player, sky);
		}
		else if (type.equals("fire")) {
			ItemStack Fire = new ItemStack(Material.PRISMARINE_SHARD);
			ItemMeta FireMeta = Fire.getItemMeta();
			
			FireMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Fire Shard");
			List<String> FireLore = new ArrayList<String>();
			FireLore.add(ChatColor.GRAY + "This shard burns the");
			FireLore.add(ChatColor.GRAY + "heat of 2 suns...");
			FireLore.add("");
			FireLore.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon");
			FireMeta.setLore(FireLore);
			FireMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
			FireMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			Fire.setItemMeta(FireMeta);
			plugin.give(player, Fire);
		}
		else if (type.equals("light")) {
			ItemStack Light = new ItemStack(Material.PRISMARINE_SHARD);
			ItemMeta LightMeta = Light.getItemMeta();
			
			LightMeta.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD + "Light Shard");
			List<String> LightLore = new ArrayList<String>();
			LightLore.add(ChatColor.GRAY + "This shard glows in");
			LightLore.add(ChatColor.GRAY + "the depth of darkness...");
			LightLore.add("");
			LightLore.add(ChatColor.GRAY + "Tier: " + ChatColor.LIGHT_PURPLE + "Rare");
			LightMeta.setLore(LightLore);
			LightMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
			LightMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			Light.setItemMeta(LightMeta);
			plugin.give(player, Light);
		}
		else if (type.equals("shadow")) {
			ItemStack shadow = new ItemStack(Material.PRISMARINE_SHARD);
			ItemMeta shadowMeta = shadow.getItemMeta();
			
			shadowMeta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Shadow Shard");
			List<String> shadowLore = new ArrayList<String>();
			shadowLore.add(ChatColor.GRAY + "This shard shrouds you");
			shadowLore.add(ChatColor.GRAY + "in a cloud of darkness...");
			shadowLore.add("");
			shadowLore.add(ChatColor.GRAY + "Tier: " + ChatColor.LIGHT_PURPLE + "Rare");
			shadowMeta.setLore(shadowLore);
			shadowMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
			shadowMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			shadow.setItemMeta(shadowMeta);
			plugin.give(player, shadow);
		}
		else if (type.equals("thunder")) {
			ItemStack thunder = new ItemStack(Material.PRISMARINE_SHARD);
			ItemMeta thunderMeta = thunder.getItemMeta();
			
			thunderMeta.setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Thunder Shard");
			List<String> thunderLore = new ArrayList<String>();
			thunderLore.add(ChatColor.GRAY + "This shard strikes the ground");
			thunderLore.add(ChatColor.GRAY + "and channels it's energy...");
			thunderLore.add("");
			thunderLore.add(ChatColor.GRAY + "Tier: " + ChatColor.AQUA + "Legendary");
			thunderMeta.setLore(thunderLore);
			thunderMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
			thunderMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			thunder.setItemMeta(thunderMeta);
			plugin.give(player, thunder);
		}
		else if (type.equals("nature")) {
			ItemStack Nature = new ItemStack(Material.PRISMARINE_SHARD);
			ItemMeta NatureMeta = Nature.getItemMeta();
			
			NatureMeta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Nature Shard");
			List<String> NatureLore = new ArrayList<String>();
			NatureLore.add(ChatColor.GRAY + "This shard glows with bright");
			NatureLore.add(ChatColor.GRAY + "green energy from all the life...");
			NatureLore.add("");
			NatureLore.add(ChatColor.GRAY + "Tier: " + ChatColor.AQUA + "Legendary");
			NatureMeta.setLore(NatureLore);
			NatureMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
			NatureMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			Nature.setItemMeta(NatureMeta);
			plugin.give(player, Nature);
		}
		else if (type.equals("base")) {
			ItemStack Base = new ItemStack(Material.PRISMARINE_SHARD);
			ItemMeta BaseMeta = Base.getItemMeta();
			
			// This exact red-bold "???" name is the only thing shardOpen checks to recognise a
			// mystery shard. If it is changed here it must also be changed there and in devMenu,
			// or the shards stop opening.
			BaseMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "???");
			List<String> BaseLore = new ArrayList<String>();
			BaseLore.add(ChatColor.GRAY + "A shard from the lost era.");
			BaseLore.add(ChatColor.GRAY + "Right click to find out what");
			BaseLore.add(ChatColor.GRAY + "this shard entales...");
			BaseLore.add("");
			BaseLore.add(ChatColor.GRAY + "Right click to open!");
			BaseMeta.setLore(BaseLore);
			BaseMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
			BaseMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			Base.setItemMeta(BaseMeta);
			plugin.give(player, Base);
		}
		else if (type.equals("charm")) {
			// The charm is a raw fish rather than a shard. It glows from a hidden Unbreaking
			// enchantment and has the "Unidentified Charm" name, built from '&' colour codes.
			ItemStack FishCharm = new ItemStack(Material.RAW_FISH);
			ItemMeta FishCharmMeta = FishCharm.getItemMeta();
			FishCharmMeta.addEnchant(Enchantment.DURABILITY, 1, true);
			FishCharmMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			FishCharmMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&3&lUnidentified Charm"));
			List<String> FishCharmLore = new ArrayList<String>();
			FishCharmLore.add(ChatColor.GRAY + "This item needs to be identified!");
			FishCharmLore.add(ChatColor.GRAY + "Take this to the charm menu!");
			FishCharmLore.add(ChatColor.GRAY + "Use /fish menu to unlock this");
			FishCharmLore.add(ChatColor.GRAY + "items potentional!");
			FishCharmLore.add("");
			FishCharmLore.add(ChatColor.GREEN + "Info:");
			FishCharmLore.add(ChatColor.GREEN + "- " + ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
			FishCharmMeta.setLore(FishCharmLore);
			FishCharm.setItemMeta(FishCharmMeta);
			plugin.give(player, FishCharm);
		}
	}
	
	/**
	 * Opens the developer menu when the single chat message "pf" comes from the hard-coded player
	 * name, and only if that player also holds the pyrofishing.dev permission. The message is
	 * cancelled so it never shows in chat.
	 */
	@EventHandler
	public void chat(AsyncPlayerChatEvent e) {
		if (e.getPlayer().getName().equals("ExampleDev") && e.getPlayer().hasPermission("pyrofishing.dev")) {
			if (e.getMessage().equals("pf")) {
				e.setCancelled(true);
				// Chat comes on its own thread; the menu is opened on the main thread.
				new BukkitRunnable() {
					public void run() {
						devMenu(e.getPlayer());
					}
				}.runTask(plugin);
			}
		}
	}
	
	/**
	 * Builds a 54-slot menu with three sample items in slots 10 to 12. It also adds each sample
	 * straight into the player's own inventory, so every opening hands over one copy of each.
	 * Clicks on the menu are handled by devmenu.
	 */
	private void devMenu(Player player) {
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.DARK_RED + "" + ChatColor.BOLD + "Developer Menu");
		
		ItemStack ice = new ItemStack(Material.PRISMARINE_SHARD);
		ItemMeta iceMeta = ice.getItemMeta();
		iceMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "All Shards");
		List<String> iceLore = new ArrayList<String>();
		iceLore.add(ChatColor.GRAY + "Get all the shards");
		iceLore.add("");
		iceLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
		iceMeta.setLore(iceLore);
		iceMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		iceMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		ice.setItemMeta(iceMeta);
		// The same ItemStack instance goes into both the player's inventory and the menu slot.
		// Inventories store their own copies, so changing one later does not change the other.
		player.getInventory().addItem(ice);
		inv.setItem(10, ice);
		
		ItemStack Base = new ItemStack(Material.PRISMARINE_SHARD);
		ItemMeta BaseMeta = Base.getItemMeta();
		BaseMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "???");
		List<String> BaseLore = new ArrayList<String>();
		BaseLore.add(ChatColor.GRAY + "A shard from the lost era.");
		BaseLore.add(ChatColor.GRAY + "Right click to find out what");
		BaseLore.add(ChatColor.GRAY + "this shard entales...");
		BaseLore.add("");
		BaseLore.add(ChatColor.GRAY + "Right click to open!");
		BaseMeta.setLore(BaseLore);
		BaseMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
		BaseMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		Base.setItemMeta(BaseMeta);
		player.getInventory().addItem(Base);
		inv.setItem(11, Base);

		ItemStack FishCharm = new ItemStack(Material.RAW_FISH);
		ItemMeta FishCharmMeta = FishCharm.getItemMeta();
		FishCharmMeta.addEnchant(Enchantment.DURABILITY, 1, true);
		FishCharmMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		FishCharmMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&3&lUnidentified Charm"));
		List<String> FishCharmLore = new ArrayList<String>();
		FishCharmLore.add(ChatColor.GRAY + "This item needs to be identified!");
		FishCharmLore.add(ChatColor.GRAY + "Take this to the charm menu!");
		FishCharmLore.add(ChatColor.GRAY + "Use /fish menu to unlock this");
		FishCharmLore.add(ChatColor.GRAY + "items potentional!");
		FishCharmLore.add("");
		FishCharmLore.add(ChatColor.GREEN + "Info:");
		FishCharmLore.add(ChatColor.GREEN + "- " + ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
		FishCharmMeta.setLore(FishCharmLore);
		FishCharm.setItemMeta(FishCharmMeta);
		player.getInventory().addItem(FishCharm);
		inv.setItem(12, FishCharm);
		
		player.openInventory(inv);
	}
	
	/**
	 * Menus here are custom inventories made with a null holder. A menu matches when its title,
	 * with colour codes stripped, equals the given text ignoring case. For example, the sell menu
	 * title "&b&lSell Fish" would strip to "Sell Fish" and match.
	 */
	private boolean isMenu(Inventory inv, String title) {
		return inv.getHolder() == null && ChatColor.stripColor(inv.getName()).equalsIgnoreCase(title);
	}
	
	/**
	 * Handles clicks while the Developer Menu is open. Clicks on nothing, or on items without
	 * metadata, return early. Every other click is cancelled so that no item moves.
	 */
	@EventHandler
	public void devmenu(InventoryClickEvent event) {
		if (isMenu(event.getInventory(), "Developer Menu")) {
		
		Player player = (Player) event.getWhoClicked();
		
		if (event.getCurrentItem() == null) {
            return;
        }
		
		if (event.getCurrentItem().hasItemMeta() == false) {
			return;
		}
		
		// The clicked item's material alone chooses the reward. Any prismarine shard that has
		// metadata gives all nine shard types, including the mystery shard, and a raw fish gives
		// one charm.
		switch (event.getCurrentItem().getType()) {
			
			case PRISMARINE_SHARD:
				giveShard(player, "ice");
				giveShard(player, "earth");
				giveShard(player, "sky");
				giveShard(player, "light");
				giveShard(player, "shadow");
				giveShard(player, "fire");
				giveShard(player, "base");
				giveShard(player, "thunder");
				giveShard(player, "nature");
				event.setCancelled(true);
				break;
			case RAW_FISH:
				giveShard(player, "charm");
				event.setCancelled(true);
				break;
			default:
				event.setCancelled(true);
				break;
		
		}
		
		if (event.getCurrentItem().getItemMeta().hasDisplayName() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GREEN + " ")) {
			event.setCancelled(true);
		}
		
		}
	}
	
	/**
	 * Opens a mystery shard on right-click, whether in the air or on a block. The event is
	 * cancelled before anything else, so the shard's normal use does not also happen.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void shardOpen(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		
		if (e.getAction() == null) {
            return;
        }
		
		if (e.getItem() == null) {
            return;
        }
		
		if (e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            if (e.getItem().getType().equals(Material.PRISMARINE_SHARD)) {
            	if (e.getItem().hasItemMeta()) {
	        		// Only the held item's name is checked here. The stack that is actually used
	        		// up is found by the slot scan below.
	        		if (e.getItem().getItemMeta().hasDisplayName() && e.getItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "???")) {
	        		
	        		boolean opened = false;
	        		// Starts at slot 35 and counts down to slot 0, covering the player's main
	        		// storage and hotbar. The first mystery-shard stack found is the one used, so
	        		// a higher slot is taken before the hotbar stack in hand.
	        		int x = 35;
	        		e.setCancelled(true);
	        		// The opened flag ends the scan after one shard, so one click opens exactly
	        		// one shard even if several stacks hold them.
	        		while (x > -1 && opened == false) {
	        			if (player.getInventory().getItem(x) != null) {
	                        ItemStack item = player.getInventory().getItem(x);
	                        if (item.getType() == Material.PRISMARINE_SHARD && item.hasItemMeta()) {
		                        if (item.getItemMeta().hasDisplayName()) {
		                            if (item.getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "???")) {
		                                player.sendMessage(ChatColor.GRAY + "You carefully inspect and open the shard...");
		                                player.playSound(player.getLocation(), Sound.ENTITY_HORSE_SADDLE, 1.0f, 1.0f);
		                                // Reduces the stack by one and writes it back into slot x,
		                                // so the inventory shows the new count.
		                                int amount = item.getAmount();
		                                item.setAmount(amount - 1);
		                                player.getInventory().setItem(x, item);
		                                opened = true;
		                                
		                                // roll is 0 to 99 and picks the tier: 0 to 50 is 51%, 51
		                                // to 74 is 24%, 75 to 94 is 20% and 95 to 99 is 5%. The
		                                // four ranges cover every value, so each opening always
		                                // gives one shard. side is 0 or 1 and picks between the
		                                // two shards of that tier with equal odds.
		                                Random random = new Random();
		                                int roll = random.nextInt(100);
		                                int side = random.nextInt(2);
		                                
		                                if (roll <= 50) {
		                                	if (side == 1) {
		                                		giveShard(player, "ice");
		                                	}
		                                	else {
		                                		giveShard(player, "earth");
		                                	}
		                                }
		                                else if (roll > 50 && roll < 75) {
		                                	// For example, roll 60 with side 1 lands in the 51 to
		                                	// 74 band and gives a Sky shard; the same roll with
		                                	// side 0 gives a Fire shard.
		                                	if (side == 1) {
		                                		giveShard(player, "sky");
		                                	}
		                                	else {
		                                		giveShard(player, "fire");
		                                	}
		                                }
		                                else if (roll > 74 && roll < 95) {
		                                	// Rare band, 75 to 94: side 1 gives Light and side 0
		                                	// gives Shadow.
		                                	if (side == 1) {
		                                		giveShard(player, "light");
		                                	}
		                                	else {
		                                		giveShard(player, "shadow");
		                                	}
		                                }
		                                else if (roll > 94 && roll < 100) {
		                                	// Legendary band, 95 to 99, which is 5 of the 100
		                                	// values: side 1 gives Thunder and side 0 gives
		                                	// Nature.
		                                	if (side == 1) {
		                                		giveShard(player, "thunder");
		                                	}
		                                	else {
		                                		giveShard(player, "nature");
		                                	}
		                                }
		                            }
		                        }
	        				}
	        			}
	        			
	        			x = x - 1;
	        		}
	        		}
	        	}
            }
        }
	}
	
	/**
	 * Builds and opens the sell menu. Slots 10 to 16, 19 to 25, 28 to 34 and 37 to 43 stay empty
	 * for fish. Slot 4 shows the prices, slot 49 holds the info emerald and slot 53 holds the Back
	 * arrow, and the rest is filled with grey panes.
	 */
	@SuppressWarnings("deprecation")
	public void openGUIShop(Player player) {
		
		// ShopClose and onInventoryClick recognise this menu by its stripped title "Sell Fish".
		// Whatever GUITitleColours returns must therefore add only colour codes, or the menu will
		// not be recognised.
		Inventory shopInv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&',
				plugin.GUITitleColours() + "Sell Fish"));
		
		// Creates items
		ItemStack Emerald = new ItemStack(Material.EMERALD);
		ItemMeta EmeraldMeta = Emerald.getItemMeta();
		List<String> Emeraldlore = new ArrayList<String>();
		Emeraldlore.add(ChatColor.translateAlternateColorCodes('&',
                plugin.getConfig().getString("Messages.ShopLoreInformation")));
		EmeraldMeta.setLore(Emeraldlore);
		EmeraldMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                plugin.getConfig().getString("Messages.ShopTitleInformation")));
		Emerald.setItemMeta(EmeraldMeta);

		ItemStack Back = new ItemStack(Material.ARROW);
		ItemMeta BackMeta = Back.getItemMeta();
		List<String> Backlore = new ArrayList<String>();
		Backlore.add(ChatColor.GRAY + "Click to go back!");
		BackMeta.setLore(Backlore);
		BackMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
		Back.setItemMeta(BackMeta);
		// The Back arrow is placed before the border loop. That loop stops at slot 52, so slot 53
		// keeps the arrow.
		shopInv.setItem(53, Back);
		
		// Reads the prices from the same config keys ShopClose pays with, so the displayed prices
		// match the payouts.
		ItemStack Prices = new ItemStack(Material.EMPTY_MAP);
		ItemMeta PricesMeta = Prices.getItemMeta();
		List<String> Priceslore = new ArrayList<String>();
		Priceslore.add(ChatColor.GRAY + "These are the prices of all the items:");
		Priceslore.add(ChatColor.GRAY + "RawFish: " + ChatColor.AQUA + plugin.getConfig().getDouble("RawFishMoney"));
		Priceslore.add(ChatColor.GRAY + "Bronze: " + ChatColor.AQUA + plugin.getConfig().getDouble("BronzeMoney"));
		Priceslore.add(ChatColor.GRAY + "Silver: " + ChatColor.AQUA + plugin.getConfig().getDouble("SilverMoney"));
		Priceslore.add(ChatColor.GRAY + "Gold: " + ChatColor.AQUA + plugin.getConfig().getDouble("GoldMoney"));
		Priceslore.add(ChatColor.GRAY + "Diamond: " + ChatColor.AQUA + plugin.getConfig().getDouble("DiamondMoney"));
		Priceslore.add(ChatColor.GRAY + "Platinum: " + ChatColor.AQUA + plugin.getConfig().getDouble("PlatinumMoney"));
		PricesMeta.setLore(Priceslore);
		PricesMeta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Prices:");
		Prices.setItemMeta(PricesMeta);
		shopInv.setItem(4, Prices);
		
		ItemStack glass;
		ItemMeta glassMeta;
		List<String> glasslore;
		
		// Sets a border
		for (int x = 0; x < 53; x++) {
			// The skipped slots are the 28 sell slots plus the two slots for menu items. Every
			// other slot from 0 to 52 gets a grey pane.
			if (x == 49 || x == 53 || (x >= 10 && x < 17) || (x >= 19 && x < 26) || (x >= 28 && x < 35) || (x >= 37 && x < 44) || x == 4) {
				// Selling slots and menu items stay free of glass
			} else {
				// Data value 7 picks the grey pane colour. Each pane is named with
				// Messages.ShopTitleInformation, and that name is how the click and close handlers
				// tell border panes apart from items players put in.
				glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7);
				glassMeta = glass.getItemMeta();
				glasslore = new ArrayList<String>();
				glasslore.add(ChatColor.translateAlternateColorCodes('&',
		                plugin.getConfig().getString("Messages.ShopLoreInformation")));
				glassMeta.setLore(glasslore);
				glassMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
		                plugin.getConfig().getString("Messages.ShopTitleInformation")));
				glass.setItemMeta(glassMeta);
				shopInv.setItem(x, glass);
			}
		}
		
		// The emerald is set after the loop because slot 49 was skipped there. It shares the
		// panes' configured name, so it is also protected from clicks and never handed back on
		// close.
		shopInv.setItem(49, Emerald);

		// Open the sell menu.
		player.openInventory(shopInv);
	}
	
	// Sells ALL fish in the shop on close
	@SuppressWarnings("deprecation")
	@EventHandler
	public void ShopClose(InventoryCloseEvent e) {
		// Runs when the sell menu closes. It pays for the fish, returns other items, and sends one
		// summary message.
		if (isMenu(e.getInventory(), "Sell Fish")) {
			Inventory inv = e.getInventory();
			Player player = (Player) e.getPlayer();
			int Fish = 0;
			double Money = 0;
			int x;
			// Scans slots 8 to 43, which covers all 28 sell slots; the border panes in this range
			// are recognised by name and skipped. Fish and Money count what was actually paid for
			// the summary message.
			int i = 8;
			double RawFishMoney = plugin.getConfig().getDouble("RawFishMoney");
			double BronzeMoney = plugin.getConfig().getDouble("BronzeMoney");
			double SilverMoney = plugin.getConfig().getDouble("SilverMoney");
			double GoldMoney = plugin.getConfig().getDouble("GoldMoney");
			double DiamondMoney = plugin.getConfig().getDouble("DiamondMoney");
			double PlatinumMoney = plugin.getConfig().getDouble("PlatinumMoney");
			ItemStack item;
			while (i <= 43) {
				item = inv.getItem(i);
				if (item != null) {

					if (item.getType().equals(Material.RAW_FISH)) {
						if (item.hasItemMeta()) {
							// Custom fish are handled one unit at a time: every unit of the stack
							// is paid separately and gets its own shard roll.
							x = item.getAmount();
							while (x > 0) {
								x = x - 1;
								// The configured tier line holds the placeholder FISHTIER.
								// Replacing it with each tier name gives the exact lore line a
								// fish of that tier carries, which is then compared after colour
								// codes are translated.
								String Tier = plugin.getConfig().getString("Messages.Fish.Lore.Tier");
								String Bronze = Tier.replaceAll("FISHTIER", "Bronze");
								String Silver = Tier.replaceAll("FISHTIER", "Silver");
								String Gold = Tier.replaceAll("FISHTIER", "Gold");
								String Diamond = Tier.replaceAll("FISHTIER", "Diamond");
								String Platinum = Tier.replaceAll("FISHTIER", "Platinum");
								
								Random random = new Random();
								// A value from 0 to 149 is rolled for each unit, and the mystery
								// shard is given only on 75. That is a 1 in 150 chance per fish
								// sold.
								int shard = random.nextInt(150);
								
								// With no lore, or with no matching tier line further down, the
								// whole stack is handed back once and the loop is left. The lore
								// is the same for every unit, so this always happens on the first
								// unit, before anything is paid.
								if (item.getItemMeta().getLore() == null) {
									// A fish without a tier line is not sold: it comes back.
									plugin.give(player, item);
									break;
								}
								else if (item.getItemMeta().getLore()
										.contains(ChatColor.translateAlternateColorCodes('&', Gold))) {
									// Each unit is deposited on its own. For example, 3 Gold fish
									// priced at 2.5 make three deposits of 2.5, which leaves Fish
									// at 3 and Money at 7.5.
									PyroFishing.econ.depositPlayer(player, GoldMoney);
									Fish = Fish + 1;
									Money = Money + GoldMoney;
								}
								else if (item.getItemMeta().getLore()
										.contains(ChatColor.translateAlternateColorCodes('&', Silver))) {
									PyroFishing.econ.depositPlayer(player, SilverMoney);
									Fish = Fish + 1;
									Money = Money + SilverMoney;
								}
								else if (item.getItemMeta().getLore()
										.contains(ChatColor.translateAlternateColorCodes('&', Bronze))) {
									PyroFishing.econ.depositPlayer(player, BronzeMoney);
									Fish = Fish + 1;
									Money = Money + BronzeMoney;
								}
								else if (item.getItemMeta().getLore()
										.contains(ChatColor.translateAlternateColorCodes('&', Diamond))) {
									PyroFishing.econ.depositPlayer(player, DiamondMoney);
									Fish = Fish + 1;
									Money = Money + DiamondMoney;
								}
								else if (item.getItemMeta().getLore()
										.contains(ChatColor.translateAlternateColorCodes('&', Platinum))) {
									PyroFishing.econ.depositPlayer(player, PlatinumMoney);
									Fish = Fish + 1;
									Money = Money + PlatinumMoney;
								}
								else {
									// A fish with lore but no known tier line is returned whole,
									// in the same way as a fish without lore.
									plugin.give(player, item);
									break;
								}
								
								
								// Only reached after a unit has been paid, because every unpaid
								// case leaves the loop with break first.
								if (shard == 75) {
									giveShard(player, "base");
								}
							}
						} else {
							// Non Custom Fish
							// Worth RawFishMoney
							x = item.getAmount();
							// Plain raw fish without metadata are each worth RawFishMoney. For
							// example, a stack of 10 at 0.5 adds 5.0 to Money and 10 to Fish.
							while (x > 0) {
								PyroFishing.econ.depositPlayer(player, RawFishMoney);
								x = x - 1;
								Fish = Fish + 1;
								Money = Money + RawFishMoney;
							}
						}
					} else if (!item.hasItemMeta() || !item.getItemMeta().hasDisplayName()
							|| !item.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("Messages.ShopTitleInformation")))) {

						// Any other item is handed back, unless its name is the configured shop
						// title that marks the border panes and the emerald.
						plugin.give(player, item);
					}
				}

				i++;
			}
			
			// The message is skipped when nothing was sold. It is also skipped when every sold
			// fish was priced at 0, because Money then stays at 0.
			if (Money != 0 && Fish != 0) {
			
			String message = plugin.getConfig().getString("Messages.SellMessage");
			// "0.##" keeps at most two decimals and drops trailing zeros: 7.5 prints as "7.5",
			// 10.0 as "10" and 1.234 as "1.23".
			message = message.replaceAll("MONEYEARNED", new DecimalFormat("0.##").format(Money));
			message = message.replaceAll("FISHSOLD", "" + Fish);
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
			
			}
		}
	}
	
	/**
	 * Handles clicks while the sell menu is open. Items without metadata, such as plain raw fish,
	 * return early and can move freely.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (isMenu(event.getInventory(), "Sell Fish")) {
		
		Player player = (Player) event.getWhoClicked();
		
		if (event.getCurrentItem() == null) {
            return;
        }
		
		if (event.getCurrentItem().hasItemMeta() == false) {
			return;
		}
		
		// Within the switch, only the emerald and the price map are cancelled. Other materials,
		// including custom fish, can still be placed or taken unless the name check below cancels
		// them.
		switch (event.getCurrentItem().getType()) {
		
		// The Back arrow closes this menu first, which runs ShopClose and settles any fish placed.
		// Only then does the plugin's fishing menu open.
		case ARROW:
		player.closeInventory();
		plugin.openGUIFishing(player);
		break;
		case EMERALD:
			event.setCancelled(true);
			break;
		case EMPTY_MAP:
			event.setCancelled(true);
			break;
		default:
			break;
		}
		
		// Cancels clicks on anything named with the configured shop title, which covers every
		// border pane and the emerald, so the frame cannot be taken out.
		if (event.getCurrentItem().getItemMeta().hasDisplayName() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&',
				plugin.getConfig().getString("Messages.ShopTitleInformation")))) {
			event.setCancelled(true);
		}
		
		}
	}
}
