/*
 * Builds a 27-slot chest menu titled "Identify Charms" and, when the menu is closed, turns
 * unidentified charm fish placed in it into finished charm items. openDecryptGUI surrounds slots
 * 10 to 16 with glass panes, a back arrow and an information emerald, leaving those seven slots as
 * the input row. inventoryClose reads only that row and hands each matching fish stack to
 * plugin.give as one generated charm per unit; it passes every other item back through the same
 * call. onInventoryClick stops the decorative items from being taken and sends the arrow to
 * CharmGUI. Both handlers recognise the menu only by its title.
 */
package me.calrovo.FishCharms;

import java.util.ArrayList;
import java.util.Random;

import me.calrovo.PyroFishing;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DecyrptGUI implements Listener{
	
	private PyroFishing plugin;
	
	public DecyrptGUI(PyroFishing plugin) {
		this.plugin = plugin;
	}

	/**
	 * Each call builds a fresh inventory, so no menu state is shared between players or between
	 * openings.
	 */
	public void openDecryptGUI(Player player) {
		// inventoryClose builds the same title and needs an exact match, so a change on only one
		// side stops charms from being identified.
		Inventory inv = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', plugin.GUITitleColours() + "Identify Charms"));
		
		ItemStack Back = new ItemStack(Material.ARROW);
		ItemMeta BackMeta = Back.getItemMeta();
		ArrayList<String> Backlore = new ArrayList<String>();
		Backlore.add(ChatColor.GRAY + "Click to go back to the main menu!");
		BackMeta.setLore(Backlore);
		BackMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
		Back.setItemMeta(BackMeta);
		// The filler loop skips slot 18, so the arrow is not overwritten.
		inv.setItem(18, Back);
		
		ItemStack Decrypt = new ItemStack(Material.EMERALD);
		ItemMeta DecryptMeta = Decrypt.getItemMeta();
		ArrayList<String> Decryptlore = new ArrayList<String>();
		Decryptlore.add(ChatColor.GRAY + "To identify a charm, place the item in");
		Decryptlore.add(ChatColor.GRAY + "the GUI and then close it!");
		DecryptMeta.setLore(Decryptlore);
		DecryptMeta.setDisplayName(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Identify Items:");
		Decrypt.setItemMeta(DecryptMeta);
		// The loop below stops at 25, so this last slot keeps the emerald.
		inv.setItem(26, Decrypt);
		
		// Fills slots 0-9 and 17-25 except 18, leaving 10-16 empty: x=9 and x=17 get glass, while
		// x=10 through x=16 fail both halves of the condition.
		for(int x = 0; x < 26; x++) {
			if(x != 18) {
				if(x <= 9 || x >= 17) {
					// Pane with damage value 15; its single-space display name is what
					// onInventoryClick checks to lock it in place.
					ItemStack Glass = new ItemStack(Material.STAINED_GLASS_PANE, 1 , (short)15);
					ItemMeta GlassMeta = Glass.getItemMeta();
					GlassMeta.setDisplayName(" ");
					Glass.setItemMeta(GlassMeta);
					inv.setItem(x, Glass);
				}
			}
		}
		
		player.openInventory(inv);
	}
	
	@EventHandler
	private void inventoryClose(InventoryCloseEvent event) {
		Player player = (Player)event.getPlayer();
		// Exact match against the colour-translated title, unlike onInventoryClick, which strips
		// colours and ignores case.
		if(event.getInventory().getName().equals(ChatColor.translateAlternateColorCodes('&', plugin.GUITitleColours() + "Identify Charms"))) {
			// Only the seven open slots 10-16 are examined, so this handler gives back nothing
			// from the border or button slots.
			for(int x = 10; x < 17; x++) {
				if(event.getInventory().getItem(x) != null) {
					// Items that are not RAW_FISH skip every charm check and are returned
					// unchanged in the outer else.
					if(event.getInventory().getItem(x).getType().equals(Material.RAW_FISH)) {
						ItemStack item = event.getInventory().getItem(x);
						// The stack size sets how many charms come out: a stack of 3 unidentified
						// charms yields 3 separate items, each built or rolled on its own.
						int amount = item.getAmount();
						// Fish with no meta or no lore cannot be charms and are returned as they
						// are.
						if(item.hasItemMeta() && item.getItemMeta().getLore() != null) {
							Random random = new Random();
							// The tier is read from a lore line made of a green dash, gray "Tier:
							// ", then the tier colour and name, and the display name must also
							// equal the unidentified-charm name; the finished charms carry a
							// "Tier: " line with no dash, so they cannot match again here.
							if (item.getItemMeta().getLore().contains(ChatColor.GREEN + "- " + ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common")
									&& item.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&3&lUnidentified Charm"))) {
								while(amount > 0) {
									// nextInt(100)+1 gives 1-100; the 51 values from 50 to 100
									// give Call of the Storm and the 49 values from 1 to 49 give
									// Aura of Intellect, a 51% to 49% split rolled separately for
									// each unit.
									int chance = random.nextInt(100) + 1;
									if(chance >= 50) {
										//Call of the storm
										ItemStack COTSCharm = new ItemStack(Material.GOLD_NUGGET);
										ItemMeta cotsMeta = COTSCharm.getItemMeta();
										// The hidden enchantment only adds the glint; the effects
										// a player sees exist only as lore text.
										cotsMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
										cotsMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
										cotsMeta.setDisplayName(ChatColor.BLUE + "" + ChatColor.BOLD + "Call of the Storm");
										ArrayList<String> cotsLore = new ArrayList<String>();
										cotsLore.add(ChatColor.GRAY + "This charm has a chance");
										cotsLore.add(ChatColor.GRAY + "to give more fish from fishing!");
										cotsLore.add(ChatColor.GRAY + "");
										cotsLore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "\u2b1b\u2b1c\u2b1c\u2b1c\u2b1c" + ChatColor.GRAY + "]");
										cotsLore.add(ChatColor.GRAY + "");
										cotsLore.add(ChatColor.GRAY + "Effects:");
										cotsLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance to 3x catch.");
										cotsLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
										cotsLore.add(ChatColor.GRAY + "");
										cotsLore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 25 minutes" + ChatColor.GRAY + ".");
										cotsLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
										cotsMeta.setLore(cotsLore);
										COTSCharm.setItemMeta(cotsMeta);
										// A new ItemStack is built on every pass, so each charm
										// given is its own single item.
										plugin.give(player, COTSCharm);
									}else {
										//Aura Intellect
										ItemStack auraCharm = new ItemStack(Material.BOOK);
										ItemMeta auraCharmMeta = auraCharm.getItemMeta();
										auraCharmMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
										auraCharmMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
										auraCharmMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Aura of Intellect");
										ArrayList<String> auraCharmLore = new ArrayList<String>();
										auraCharmLore.add(ChatColor.GRAY + "This charm gives you");
										auraCharmLore.add(ChatColor.GRAY + "more XP from fishing!");
										auraCharmLore.add(ChatColor.GRAY + "");
										auraCharmLore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "\u2b1b\u2b1c\u2b1c\u2b1c\u2b1c" + ChatColor.GRAY + "]");
										auraCharmLore.add(ChatColor.GRAY + "");
										auraCharmLore.add(ChatColor.GRAY + "Effects:");
										auraCharmLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "33% chance for 6x XP gain.");
										auraCharmLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
										auraCharmLore.add(ChatColor.GRAY + "");
										auraCharmLore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 15 minutes" + ChatColor.GRAY + ".");
										auraCharmLore.add(ChatColor.GRAY + "Tier: " + ChatColor.WHITE + "Common");
										auraCharmMeta.setLore(auraCharmLore);
										auraCharm.setItemMeta(auraCharmMeta);
										plugin.give(player, auraCharm);
									}
									// Decrementing at the end of each pass stops the loop after
									// exactly the original stack size.
									amount--;
								}
							}else if (item.getItemMeta().getLore().contains(ChatColor.GREEN + "- " + ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon")
									&& item.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&3&lUnidentified Charm"))) {
								// Uncommon, Rare and Legendary each map to one fixed charm with no
								// roll, produced once per unit of the stack.
								while(amount > 0) {
									// Fissure
									ItemStack FissureCharm = new ItemStack(Material.RABBIT_FOOT);
									ItemMeta fissureMeta = FissureCharm.getItemMeta();
									fissureMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
									fissureMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									fissureMeta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Fissure");
									ArrayList<String> fissureLore = new ArrayList<String>();
									fissureLore.add(ChatColor.GRAY + "This charm gives you a");
									fissureLore.add(ChatColor.GRAY + "positive potion effect!");
									fissureLore.add(ChatColor.GRAY + "");
									fissureLore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "\u2b1b\u2b1c\u2b1c\u2b1c\u2b1c" + ChatColor.GRAY + "]");
									fissureLore.add(ChatColor.GRAY + "");
									fissureLore.add(ChatColor.GRAY + "Effects:");
									fissureLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Potion Potency: 1");
									fissureLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 4 minutes.");
									fissureLore.add(ChatColor.GRAY + "");
									fissureLore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 10 minutes" + ChatColor.GRAY + ".");
									fissureLore.add(ChatColor.GRAY + "Tier: " + ChatColor.BLUE + "Uncommon");
									fissureMeta.setLore(fissureLore);
									FissureCharm.setItemMeta(fissureMeta);
									plugin.give(player, FissureCharm);
									amount--;
								}
							}else if (item.getItemMeta().getLore().contains(ChatColor.GREEN + "- " + ChatColor.GRAY + "Tier: " + ChatColor.LIGHT_PURPLE + "Rare")
									&& item.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&3&lUnidentified Charm"))) {
								while(amount > 0) {
									// Biome Disruption
									ItemStack BiomeCharm = new ItemStack(Material.SLIME_BALL);
									ItemMeta biomeMeta = BiomeCharm.getItemMeta();
									biomeMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
									biomeMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									biomeMeta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Biome Disruption");
									ArrayList<String> biomeLore = new ArrayList<String>();
									biomeLore.add(ChatColor.GRAY + "This allows you to catch all");
									biomeLore.add(ChatColor.GRAY + "fish in the same biome!");
									biomeLore.add(ChatColor.GRAY + "");
									biomeLore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "\u2b1b\u2b1c\u2b1c\u2b1c\u2b1c" + ChatColor.GRAY + "]");
									biomeLore.add(ChatColor.GRAY + "");
									biomeLore.add(ChatColor.GRAY + "Effects:");
									biomeLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Catch all fish in one biome.");
									biomeLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 5 minutes.");
									biomeLore.add(ChatColor.GRAY + "");
									biomeLore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 20 minutes" + ChatColor.GRAY + ".");
									biomeLore.add(ChatColor.GRAY + "Tier: " + ChatColor.LIGHT_PURPLE + "Rare");
									biomeMeta.setLore(biomeLore);
									BiomeCharm.setItemMeta(biomeMeta);
									plugin.give(player, BiomeCharm);
									amount--;
								}
							}else if (item.getItemMeta().getLore().contains(ChatColor.GREEN + "- " + ChatColor.GRAY + "Tier: " + ChatColor.AQUA + "Legendary")
									&& item.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&3&lUnidentified Charm"))) {
								while(amount > 0) {
									// Solar Rage
									ItemStack SolarCharm = new ItemStack(Material.GOLD_INGOT);
									ItemMeta solarMeta = SolarCharm.getItemMeta();
									solarMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
									solarMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									solarMeta.setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Solar Rage");
									ArrayList<String> solarLore = new ArrayList<String>();
									solarLore.add(ChatColor.GRAY + "This gives you more money");
									solarLore.add(ChatColor.GRAY + "from selling fish in /fish shop.");
									solarLore.add(ChatColor.GRAY + "");
									solarLore.add(ChatColor.GRAY + "Lvl. 1 [" + ChatColor.GREEN + "\u2b1b\u2b1c\u2b1c\u2b1c\u2b1c" + ChatColor.GRAY + "]");
									solarLore.add(ChatColor.GRAY + "");
									solarLore.add(ChatColor.GRAY + "Effects:");
									solarLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "25% chance for 1.33x sell price per fish.");
									solarLore.add(ChatColor.GRAY + "- " + ChatColor.GREEN + "Lasts 1 minute.");
									solarLore.add(ChatColor.GRAY + "");
									solarLore.add(ChatColor.GRAY + "Cooldown:" + ChatColor.GREEN + " 45 minutes" + ChatColor.GRAY + ".");
									solarLore.add(ChatColor.GRAY + "Tier: " + ChatColor.AQUA + "Legendary");
									solarMeta.setLore(solarLore);
									SolarCharm.setItemMeta(solarMeta);
									plugin.give(player, SolarCharm);
									amount--;
								}
							}else {
								// A fish that is no unidentified charm comes back unchanged.
								plugin.give(player, item);
							}
						}else {
							// The whole stack goes back with its amount unchanged.
							plugin.give(player, item);
						}
					}else {
						// Fetched again from the slot rather than through a local variable,
						// because the RAW_FISH branch's item variable is out of scope here.
						plugin.give(player, event.getInventory().getItem(x));
					}
				}
			}
		}
	}
	
	/**
	 * Protects the menu's fixed items; clicked items without meta, such as ordinary stacks, are
	 * left movable so they can be placed in the input row.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// A colourless, case-insensitive comparison, so any colour prefix from GUITitleColours
		// still matches.
		if(ChatColor.stripColor(event.getInventory().getName()).equalsIgnoreCase("Identify Charms")) {
			Player player = (Player)event.getWhoClicked();
			if(event.getCurrentItem() != null) {
				// Items without meta fall through untouched, which also leaves the switch and the
				// glass check below unreached for them.
				if(event.getCurrentItem().hasItemMeta()) {
					switch (event.getCurrentItem().getType()) {
					case ARROW:
						event.setCancelled(true);
						// Closing first fires the close event, which returns anything in slots
						// 10-16 before the main charm menu replaces this one.
						player.closeInventory();
						new CharmGUI(plugin).openCharmGUI(player);
						break;
					// The emerald only carries instructions; cancelling the click keeps it in its
					// slot.
					case EMERALD:
						event.setCancelled(true);
						break;
					default:
						break;
					}
					
					// Glass is recognised by its single-space name, so any clicked item with meta
					// named just " " is locked as well.
					if(event.getCurrentItem().getItemMeta().hasDisplayName() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(" ")) {
						event.setCancelled(true);
					}
				}
			}
		}
	}

}
