/*
 * Handles right-clicks with five kinds of named charm items and runs a per-player cooldown and
 * effect timer for each. The click handler picks the charm from the item's material and exact
 * display name, and reads its level (1 to 5) from the lore through getCharmLevel. Each charm uses
 * two maps on the plugin. The first is a cooldown map from player UUID to use time in
 * milliseconds. The second is an effect map from Player to level, which other code can consult
 * while the effect lasts. Two delayed Bukkit tasks per use clear the effect entry and then the
 * cooldown entry. For Fissure, one random potion effect is also granted through
 * fissureCharmPotion.
 */
package me.calrovo.FishCharms;

import java.util.Random;

import me.calrovo.PyroFishing;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Registered as a Bukkit listener; it keeps no state of its own apart from the plugin reference,
 * and all timing state lives in the plugin's maps.
 */
public class UseCharm implements Listener {
	
	/**
	 * Source of every cooldown and effect map read or written here, and the owner passed to the
	 * scheduler for the delayed tasks.
	 */
	private PyroFishing plugin;
	
	public UseCharm(PyroFishing plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Each charm follows one pattern. If the player's UUID is already in that charm's cooldown
	 * map, it only reports the time left. Otherwise it records the level and the current time,
	 * then schedules the effect-end and cooldown-end tasks. The remaining time is the use time in
	 * seconds plus the charm's total time, minus now in seconds. Values above a fixed
	 * cooldown-only window count as active time, and the rest as cooldown.
	 */
	@EventHandler
	public void charmUse(PlayerInteractEvent event) {
		// Shared by all five branches; it stays 0 if the level lookup matches none of the branch's
		// cases.
		long secondsleft = 0;
		final Player player = event.getPlayer();
		
		// Events with no action or no held item are ignored, so the later getItem() calls cannot
		// hit a null item.
		if (event.getAction() == null) {
			return;
		}
		
		if (event.getItem() == null) {
			return;
		}
		
		// Only right-clicks, on air or on a block, trigger a charm; left-clicks and physical
		// actions fall through with no effect.
		if (event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			if (event.getItem().getType().equals(Material.GOLD_NUGGET)) {
				if (event.getItem().hasItemMeta()) {
					ItemStack item = event.getItem();
					ItemMeta itemmeta = item.getItemMeta();
					// Names are compared with their colour codes, so a renamed item, or one with
					// other formatting, is not treated as this charm.
					if (itemmeta.getDisplayName().equals(ChatColor.BLUE+""+ChatColor.BOLD+"Call of the Storm")) {
						
						// A negative stored timestamp for this charm is dropped, so the player is
						// treated as off cooldown and the use path below runs.
						if (plugin.cotsCharm.containsKey(player.getUniqueId()) && plugin.cotsCharm.get(player.getUniqueId())<0) {
							plugin.cotsCharm.remove(player.getUniqueId());
						}
						
						// Items whose lore matches any of these three older lines are taken away
						// and re-issued through GiveCharm at the same level. The stack size is
						// read before it is zeroed.
						if (itemmeta.getLore().contains(ChatColor.GRAY+"Cooldown:"+ChatColor.GREEN+" 9 minutes"+ChatColor.GRAY+".") || itemmeta.getLore().contains(ChatColor.GRAY+"Cooldown:"+ChatColor.GREEN+" 12 minutes"+ChatColor.GRAY+".") || itemmeta.getLore().contains(ChatColor.GRAY+"- "+ChatColor.GREEN+"Lasts 7 minutes.")) {
							int amount = item.getAmount();
							player.sendMessage(ChatColor.RED+"Your charms have been automatically replaced due to the update in the items lore.");
							// Zeroing the stack removes it from the hand. The itemmeta fetched
							// above is still used for the level checks in the loop.
							item.setAmount(0);
							// One new charm is given per item in the old stack, so a stack of 3 at
							// level 2 makes three giveCharm(player, "callofthestorm", 2) calls. If
							// no level line matches, nothing is given, but the count still goes
							// down.
							while (amount>0) {
								if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 1 ["+ChatColor.GREEN+"⬛⬜⬜⬜⬜"+ChatColor.GRAY+"]")) {
									new GiveCharm(plugin).giveCharm(player, "callofthestorm", 1);
								} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 2 ["+ChatColor.GREEN+"⬛⬛⬜⬜⬜"+ChatColor.GRAY+"]")) {
									new GiveCharm(plugin).giveCharm(player, "callofthestorm", 2);
								} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 3 ["+ChatColor.GREEN+"⬛⬛⬛⬜⬜"+ChatColor.GRAY+"]")) {
									new GiveCharm(plugin).giveCharm(player, "callofthestorm", 3);
								} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 4 ["+ChatColor.GREEN+"⬛⬛⬛⬛⬜"+ChatColor.GRAY+"]")) {
									new GiveCharm(plugin).giveCharm(player, "callofthestorm", 4);
								} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 5 ["+ChatColor.GREEN+"⬛⬛⬛⬛⬛"+ChatColor.GRAY+"]")) {
									new GiveCharm(plugin).giveCharm(player, "callofthestorm", 5);
								}
								amount--;
							}
							
						}
						
						// Cooldown-only window is 1500 s for every level: 1740 − 240 at levels 1–2
						// and 1800 − 300 at levels 3–5. Example: used 100 s ago at level 1,
						// secondsleft = 1740 − 100 = 1640. That is above 1500, so the reply is
						// "active for 140 seconds". Each side is truncated to whole seconds
						// separately, so the figure can be off by one.
						if (plugin.cotsCharm.containsKey(player.getUniqueId())) {
							
							if (getCharmLevel(item) == 1) {
								secondsleft = (plugin.cotsCharm.get(player.getUniqueId())/1000)+1740 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 2) {
								secondsleft = (plugin.cotsCharm.get(player.getUniqueId())/1000)+1740 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 3) {
								secondsleft = (plugin.cotsCharm.get(player.getUniqueId())/1000)+1800 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 4) {
								secondsleft = (plugin.cotsCharm.get(player.getUniqueId())/1000)+1800 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 5) {
								secondsleft = (plugin.cotsCharm.get(player.getUniqueId())/1000)+1800 - System.currentTimeMillis()/1000;
							}
							
							if (secondsleft <= 1500) {
								player.sendMessage(ChatColor.RED+"This charm is currently on cooldown for "+ChatColor.DARK_RED+secondsleft+ChatColor.RED+" seconds.");
							} else {
								player.sendMessage(ChatColor.GREEN+"This charms effects are currently active for "+ChatColor.DARK_GREEN+(secondsleft-1500)+ChatColor.GREEN+" seconds.");
							}
						} else {
							
							// The effect map is keyed by the Player object, while the cooldown map
							// below is keyed by UUID.
							plugin.cotsCharmPlayers.put(player, getCharmLevel(item));
							
							player.sendMessage(ChatColor.GREEN+"You have used "+ChatColor.BLUE+"Call of the Storm"+ChatColor.GREEN+"!");
							
							// Storing the use time here is what makes the next click take the
							// report path until the cooldown task removes it.
							plugin.cotsCharm.put(player.getUniqueId(), System.currentTimeMillis());
							
							int totalTime = 0;
							int actualTime = 0;
							
							// These values must match the seconds-left sums above, or the
							// remaining-time reply will disagree with when the runners fire.
							if (getCharmLevel(item) == 1 || getCharmLevel(item) == 2) {
								totalTime = 1740;
								actualTime = 240;
							} else if (getCharmLevel(item) == 3 || getCharmLevel(item) == 4 || getCharmLevel(item) == 5) {
								totalTime = 1800;
								actualTime = 300;
							}
							
							/* Cooldown Runner */
							new BukkitRunnable() {
								// Fires totalTime × 20 ticks after use, at 20 ticks per second;
								// for level 1 that is 34800 ticks, or 1740 s. Removing the UUID
								// lets the charm be used again.
								public void run() {
									player.sendMessage(ChatColor.GREEN+"You can use "+ChatColor.BLUE+"Call of the Storm"+ChatColor.GREEN+" again.");
									plugin.cotsCharm.remove(player.getUniqueId());
								}
							}.runTaskLater(plugin, totalTime*20);
							
							/* Effect Runner */
							new BukkitRunnable() {
								// Fires after actualTime seconds, which is earlier than the
								// cooldown task, so the effect ends while the cooldown entry still
								// exists.
								public void run() {
									plugin.cotsCharmPlayers.remove(player);
									player.sendMessage(ChatColor.RED+"Call of the storms' effect has worn off and is now in a cooldown state.");
								}
							}.runTaskLater(plugin, actualTime*20);
							
						}
					}
				}
			} else if (event.getItem().getType().equals(Material.RABBIT_FOOT)) {
				if (event.getItem().hasItemMeta()) {
					ItemStack item = event.getItem();
					ItemMeta itemmeta = item.getItemMeta();
					if (itemmeta.getDisplayName().equals(ChatColor.GOLD+""+ChatColor.BOLD+"Fissure")) {
						
						// Fissure times grow by 60 s per level, from 840 s at level 1 to 1080 s at
						// level 5, and the cooldown-only window is 600 s at every level.
						if (plugin.fissureCharm.containsKey(player.getUniqueId())) {
							
							if (getCharmLevel(item) == 1) {
								secondsleft = (plugin.fissureCharm.get(player.getUniqueId())/1000)+840 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 2) {
								secondsleft = (plugin.fissureCharm.get(player.getUniqueId())/1000)+900 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 3) {
								secondsleft = (plugin.fissureCharm.get(player.getUniqueId())/1000)+960 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 4) {
								secondsleft = (plugin.fissureCharm.get(player.getUniqueId())/1000)+1020 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 5) {
								secondsleft = (plugin.fissureCharm.get(player.getUniqueId())/1000)+1080 - System.currentTimeMillis()/1000;
							}
							
							// Example at level 3: total 960 s with 360 s of effect. Thirty seconds
							// after use, secondsleft = 930, which is above 600, so the reply is
							// "active for 330 seconds".
							if (secondsleft <= 600) {
								player.sendMessage(ChatColor.RED+"This charm is currently on cooldown for "+ChatColor.DARK_RED+secondsleft+ChatColor.RED+" seconds.");
							} else {
								player.sendMessage(ChatColor.GREEN+"This charms effects are currently active for "+ChatColor.DARK_GREEN+(secondsleft-600)+ChatColor.GREEN+" seconds.");
							}
						} else {
							
							// Level is stored so that code reading the effect map can scale the
							// effect by it.
							plugin.fissureCharmPlayers.put(player, getCharmLevel(item));
							
							player.sendMessage(ChatColor.GREEN+"You have used "+ChatColor.GOLD+"Fissure"+ChatColor.GREEN+"!");
							
							plugin.fissureCharm.put(player.getUniqueId(), System.currentTimeMillis());
							
							// Formulas give the same totals as the branches above: level 1 gives
							// totalTime 840 and actualTime 240, and level 5 gives 1080 and 480.
							// Their difference is always the 600 s window.
							int totalTime = 780 + 60 * getCharmLevel(item);
							int actualTime = 180 + 60 * getCharmLevel(item);
							
							// Potion length in minutes equals actualTime: 3 + level minutes, so
							// level 1 gives 4 minutes, matching 240 s. The level is passed as the
							// 1-based strength.
							fissureCharmPotion(player, 3 + getCharmLevel(item), getCharmLevel(item));
							
							/* Cooldown Runner */
							new BukkitRunnable() {
								public void run() {
									player.sendMessage(ChatColor.GREEN+"You can use "+ChatColor.GOLD+"Fissure"+ChatColor.GREEN+" again.");
									plugin.fissureCharm.remove(player.getUniqueId());
								}
							}.runTaskLater(plugin, totalTime*20);
							
							/* Effect Runner */
							new BukkitRunnable() {
								public void run() {
									plugin.fissureCharmPlayers.remove(player);
									player.sendMessage(ChatColor.RED+"Fissure's effect has worn off and is now in a cooldown state.");
								}
							}.runTaskLater(plugin, actualTime*20);
							
						}
					}
				}
			} else if (event.getItem().getType().equals(Material.GOLD_INGOT)) {
				if (event.getItem().hasItemMeta()) {
					ItemStack item = event.getItem();
					ItemMeta itemmeta = item.getItemMeta();
					if (itemmeta.getDisplayName().equals(ChatColor.YELLOW+""+ChatColor.BOLD+"Solar Rage")) {
						
						// Solar Rage uses the same 2760 s total at every level, so the five
						// branches give the same result for levels 1–5.
						if (plugin.solarrageCharm.containsKey(player.getUniqueId())) {
							
							if (getCharmLevel(item) == 1) {
								secondsleft = (plugin.solarrageCharm.get(player.getUniqueId())/1000)+2760 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 2) {
								secondsleft = (plugin.solarrageCharm.get(player.getUniqueId())/1000)+2760 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 3) {
								secondsleft = (plugin.solarrageCharm.get(player.getUniqueId())/1000)+2760 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 4) {
								secondsleft = (plugin.solarrageCharm.get(player.getUniqueId())/1000)+2760 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 5) {
								secondsleft = (plugin.solarrageCharm.get(player.getUniqueId())/1000)+2760 - System.currentTimeMillis()/1000;
							}
							
							// Cooldown-only window is 2700 s, which leaves 2760 − 2700 = 60 s of
							// effect, matching the 60 × 20 tick effect task below.
							if (secondsleft <= 2700) {
								player.sendMessage(ChatColor.RED+"This charm is currently on cooldown for "+ChatColor.DARK_RED+secondsleft+ChatColor.RED+" seconds.");
							} else {
								player.sendMessage(ChatColor.GREEN+"This charms effects are currently active for "+ChatColor.DARK_GREEN+(secondsleft-2700)+ChatColor.GREEN+" seconds.");
							}
						} else {
							
							plugin.solarrageCharmPlayers.put(player, getCharmLevel(item));
							
							player.sendMessage(ChatColor.GREEN+"You have used "+ChatColor.YELLOW+"Solar Rage"+ChatColor.GREEN+"!");
							
							plugin.solarrageCharm.put(player.getUniqueId(), System.currentTimeMillis());
							
							/* Cooldown Runner */
							new BukkitRunnable() {
								// Fires after 55200 ticks, which is 2760 s at 20 ticks per second,
								// the same total used in the remaining-time sum above.
								public void run() {
									player.sendMessage(ChatColor.GREEN+"You can use "+ChatColor.YELLOW+"Solar Rage"+ChatColor.GREEN+" again.");
									plugin.solarrageCharm.remove(player.getUniqueId());
								}
							}.runTaskLater(plugin, 55200);
							
							/* Effect Runner */
							new BukkitRunnable() {
								// Fires after 60 s, whatever the level; the level only reaches the
								// effect map.
								public void run() {
									plugin.solarrageCharmPlayers.remove(player);
									player.sendMessage(ChatColor.RED+"Solar Rage's effect has worn off and is now in a cooldown state.");
								}
							}.runTaskLater(plugin, 60*20);
							
						}
					}
				}
			} else if (event.getItem().getType().equals(Material.SLIME_BALL)) {
				if (event.getItem().hasItemMeta()) {
					ItemStack item = event.getItem();
					ItemMeta itemmeta = item.getItemMeta();
					if (itemmeta.getDisplayName().equals(ChatColor.DARK_GREEN+""+ChatColor.BOLD+"Biome Disruption")) {
						
						// Biome Disruption totals run from 1500 s at level 1 to 1740 s at level 5,
						// in 60 s steps.
						if (plugin.biomeCharm.containsKey(player.getUniqueId())) {
							
							if (getCharmLevel(item) == 1) {
								secondsleft = (plugin.biomeCharm.get(player.getUniqueId())/1000)+1500 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 2) {
								secondsleft = (plugin.biomeCharm.get(player.getUniqueId())/1000)+1560 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 3) {
								secondsleft = (plugin.biomeCharm.get(player.getUniqueId())/1000)+1620 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 4) {
								secondsleft = (plugin.biomeCharm.get(player.getUniqueId())/1000)+1680 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 5) {
								secondsleft = (plugin.biomeCharm.get(player.getUniqueId())/1000)+1740 - System.currentTimeMillis()/1000;
							}
							
							// Cooldown-only window is 1200 s. Level 1 has 1500 − 1200 = 300 s of
							// effect, and level 5 has 540 s.
							if (secondsleft <= 1200) {
								player.sendMessage(ChatColor.RED+"This charm is currently on cooldown for "+ChatColor.DARK_RED+secondsleft+ChatColor.RED+" seconds.");
							} else {
								player.sendMessage(ChatColor.GREEN+"This charms effects are currently active for "+ChatColor.DARK_GREEN+(secondsleft-1200)+ChatColor.GREEN+" seconds.");
							}
						} else {
							
							plugin.biomeCharmPlayers.put(player, getCharmLevel(item));
							
							player.sendMessage(ChatColor.GREEN+"You have used "+ChatColor.DARK_GREEN+"Biome Disruption"+ChatColor.GREEN+"!");
							
							plugin.biomeCharm.put(player.getUniqueId(), System.currentTimeMillis());
							
							// Level 2 gives totalTime 1560 and actualTime 360; the difference is
							// the 1200 s window checked above.
							int totalTime = 1440 + 60 * getCharmLevel(item);
							int actualTime = 240 + 60 * getCharmLevel(item);
							
							/* Cooldown Runner */
							new BukkitRunnable() {
								public void run() {
									player.sendMessage(ChatColor.GREEN+"You can use "+ChatColor.DARK_GREEN+"Biome Disruption"+ChatColor.GREEN+" again.");
									plugin.biomeCharm.remove(player.getUniqueId());
								}
							}.runTaskLater(plugin, totalTime*20);
							
							/* Effect Runner */
							new BukkitRunnable() {
								public void run() {
									plugin.biomeCharmPlayers.remove(player);
									player.sendMessage(ChatColor.RED+"Biome Disruption's effect has worn off and is now in a cooldown state.");
								}
							}.runTaskLater(plugin, actualTime*20);
							
						}
					}
				}
			} else if (event.getItem().getType().equals(Material.BOOK)) {
				if (event.getItem().hasItemMeta()) {
					ItemStack item = event.getItem();
					ItemMeta itemmeta = item.getItemMeta();
					if (itemmeta.getDisplayName().equals(ChatColor.GREEN+""+ChatColor.BOLD+"Aura of Intellect")) {
						
						// Aura of Intellect totals are 1140 s (levels 1–2), 1200 s (levels 3–4)
						// and 1260 s (level 5). The window is 900 s, so the effect lasts 240, 300
						// or 360 s.
						if (plugin.xpCharm.containsKey(player.getUniqueId())) {
							
							if (getCharmLevel(item) == 1) {
								secondsleft = (plugin.xpCharm.get(player.getUniqueId())/1000)+1140 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 2) {
								secondsleft = (plugin.xpCharm.get(player.getUniqueId())/1000)+1140 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 3) {
								secondsleft = (plugin.xpCharm.get(player.getUniqueId())/1000)+1200 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 4) {
								secondsleft = (plugin.xpCharm.get(player.getUniqueId())/1000)+1200 - System.currentTimeMillis()/1000;
							} else if (getCharmLevel(item) == 5) {
								secondsleft = (plugin.xpCharm.get(player.getUniqueId())/1000)+1260 - System.currentTimeMillis()/1000;
							}
							
							// Example at level 5, 400 s after use: secondsleft = 1260 − 400 = 860.
							// That is at most 900, so the reply is "on cooldown for 860 seconds".
							if (secondsleft <= 900) {
								player.sendMessage(ChatColor.RED+"This charm is currently on cooldown for "+ChatColor.DARK_RED+secondsleft+ChatColor.RED+" seconds.");
							} else {
								player.sendMessage(ChatColor.GREEN+"This charms effects are currently active for "+ChatColor.DARK_GREEN+(secondsleft-900)+ChatColor.GREEN+" seconds.");
							}
						} else {
							
							plugin.xpCharmPlayers.put(player, getCharmLevel(item));
							
							player.sendMessage(ChatColor.GREEN+"You have used "+ChatColor.GREEN+"Aura of Intellect"+ChatColor.GREEN+"!");
							
							plugin.xpCharm.put(player.getUniqueId(), System.currentTimeMillis());
							
							int totalTime = 0;
							int actualTime = 0;
							
							// These values must match the seconds-left sums above, as for Call
							// of the Storm.
							if (getCharmLevel(item) == 1 || getCharmLevel(item) == 2) {
								totalTime = 1140;
								actualTime = 240;
							} else if (getCharmLevel(item) == 3 || getCharmLevel(item) == 4) {
								totalTime = 1200;
								actualTime = 300;
							} else if (getCharmLevel(item) == 5) {
								totalTime = 1260;
								actualTime = 360;
							}
							
							/* Cooldown Runner */
							new BukkitRunnable() {
								public void run() {
									player.sendMessage(ChatColor.GREEN+"You can use "+ChatColor.GREEN+"Aura of Intellect"+ChatColor.GREEN+" again.");
									plugin.xpCharm.remove(player.getUniqueId());
								}
							}.runTaskLater(plugin, totalTime*20);
							
							/* Effect Runner */
							new BukkitRunnable() {
								public void run() {
									plugin.xpCharmPlayers.remove(player);
									player.sendMessage(ChatColor.RED+"Aura of Intellect's effect has worn off and is now in a cooldown state.");
								}
							}.runTaskLater(plugin, actualTime*20);
							
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Level comes from a lore line holding the exact gray "Lvl. N [" text with N filled squares in
	 * green. The line must match exactly; a partial match does not count. The display name must be
	 * one of the five charm names, and the level checks run from 1 up, stopping at the first
	 * match.
	 */
	public int getCharmLevel(ItemStack item) {
		if (item.hasItemMeta()) {
			ItemMeta itemmeta = item.getItemMeta();
			if (itemmeta.getDisplayName().equals(ChatColor.BLUE+""+ChatColor.BOLD+"Call of the Storm")) {
				if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 1 ["+ChatColor.GREEN+"⬛⬜⬜⬜⬜"+ChatColor.GRAY+"]")) {
					return 1;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 2 ["+ChatColor.GREEN+"⬛⬛⬜⬜⬜"+ChatColor.GRAY+"]")) {
					return 2;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 3 ["+ChatColor.GREEN+"⬛⬛⬛⬜⬜"+ChatColor.GRAY+"]")) {
					return 3;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 4 ["+ChatColor.GREEN+"⬛⬛⬛⬛⬜"+ChatColor.GRAY+"]")) {
					return 4;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 5 ["+ChatColor.GREEN+"⬛⬛⬛⬛⬛"+ChatColor.GRAY+"]")) {
					return 5;
				}
			} else if (itemmeta.getDisplayName().equals(ChatColor.GOLD+""+ChatColor.BOLD+"Fissure")) {
				if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 1 ["+ChatColor.GREEN+"⬛⬜⬜⬜⬜"+ChatColor.GRAY+"]")) {
					return 1;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 2 ["+ChatColor.GREEN+"⬛⬛⬜⬜⬜"+ChatColor.GRAY+"]")) {
					return 2;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 3 ["+ChatColor.GREEN+"⬛⬛⬛⬜⬜"+ChatColor.GRAY+"]")) {
					return 3;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 4 ["+ChatColor.GREEN+"⬛⬛⬛⬛⬜"+ChatColor.GRAY+"]")) {
					return 4;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 5 ["+ChatColor.GREEN+"⬛⬛⬛⬛⬛"+ChatColor.GRAY+"]")) {
					return 5;
				}
			} else if (itemmeta.getDisplayName().equals(ChatColor.YELLOW+""+ChatColor.BOLD+"Solar Rage")) {
				if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 1 ["+ChatColor.GREEN+"⬛⬜⬜⬜⬜"+ChatColor.GRAY+"]")) {
					return 1;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 2 ["+ChatColor.GREEN+"⬛⬛⬜⬜⬜"+ChatColor.GRAY+"]")) {
					return 2;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 3 ["+ChatColor.GREEN+"⬛⬛⬛⬜⬜"+ChatColor.GRAY+"]")) {
					return 3;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 4 ["+ChatColor.GREEN+"⬛⬛⬛⬛⬜"+ChatColor.GRAY+"]")) {
					return 4;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 5 ["+ChatColor.GREEN+"⬛⬛⬛⬛⬛"+ChatColor.GRAY+"]")) {
					return 5;
				}
			} else if (itemmeta.getDisplayName().equals(ChatColor.DARK_GREEN+""+ChatColor.BOLD+"Biome Disruption")) {
				if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 1 ["+ChatColor.GREEN+"⬛⬜⬜⬜⬜"+ChatColor.GRAY+"]")) {
					return 1;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 2 ["+ChatColor.GREEN+"⬛⬛⬜⬜⬜"+ChatColor.GRAY+"]")) {
					return 2;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 3 ["+ChatColor.GREEN+"⬛⬛⬛⬜⬜"+ChatColor.GRAY+"]")) {
					return 3;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 4 ["+ChatColor.GREEN+"⬛⬛⬛⬛⬜"+ChatColor.GRAY+"]")) {
					return 4;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 5 ["+ChatColor.GREEN+"⬛⬛⬛⬛⬛"+ChatColor.GRAY+"]")) {
					return 5;
				}
			} else if (itemmeta.getDisplayName().equals(ChatColor.GREEN+""+ChatColor.BOLD+"Aura of Intellect")) {
				if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 1 ["+ChatColor.GREEN+"⬛⬜⬜⬜⬜"+ChatColor.GRAY+"]")) {
					return 1;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 2 ["+ChatColor.GREEN+"⬛⬛⬜⬜⬜"+ChatColor.GRAY+"]")) {
					return 2;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 3 ["+ChatColor.GREEN+"⬛⬛⬛⬜⬜"+ChatColor.GRAY+"]")) {
					return 3;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 4 ["+ChatColor.GREEN+"⬛⬛⬛⬛⬜"+ChatColor.GRAY+"]")) {
					return 4;
				} else if (itemmeta.getLore().contains(ChatColor.GRAY+"Lvl. 5 ["+ChatColor.GREEN+"⬛⬛⬛⬛⬛"+ChatColor.GRAY+"]")) {
					return 5;
				}
			} 
		}
		// Reached with no item meta, an unknown display name, or no matching level line, so 0
		// means "no level found".
		return 0;
	}
	
	/**
	 * Grants one of six potion effects, chosen at random with equal chance, for the given number
	 * of minutes. The caller passes the charm level as a 1-based strength.
	 */
	private void fissureCharmPotion(Player player, int minutes, int amplifier) {
		/* 
		 * LEVELS 	1	2	3	4	5
		 * MINUTES	4	5	6	7	8 
		 */
		amplifier--;
		// After the decrement, amplifier is the 0-based value Bukkit uses for potion strength,
		// while level restores the 1-based number shown to the player. Level 3 gives amplifier 2
		// and shows "3".
		int level = amplifier + 1;
		
		Random random = new Random();
		
		// nextInt(6) returns 0–5, so the roll is 1–6 and exactly one branch below runs.
		int roll = random.nextInt(6)+1;
		
		if (roll == 1) {
			// Duration is in ticks: 20 × 60 × minutes, so 4 minutes is 4800 ticks, and the message
			// reports the same time as 240 seconds.
			player.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 20*60*minutes, amplifier));
			player.sendMessage(ChatColor.GRAY+"Your charm gave you Haste "+level+" for "+(60*minutes)+" seconds.");
		} else if (roll == 2) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 20*60*minutes, amplifier));
			player.sendMessage(ChatColor.GRAY+"Your charm gave you Fire Resistance "+level+" for "+(60*minutes)+" seconds.");
		} else if (roll == 3) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 20*60*minutes, amplifier));
			player.sendMessage(ChatColor.GRAY+"Your charm gave you Regeneration "+level+" for "+(60*minutes)+" seconds.");
		} else if (roll == 4) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20*60*minutes, amplifier));
			player.sendMessage(ChatColor.GRAY+"Your charm gave you Speed "+level+" for "+(60*minutes)+" seconds.");
		} else if (roll == 5) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, 20*60*minutes, amplifier));
			player.sendMessage(ChatColor.GRAY+"Your charm gave you Health Boost "+level+" for "+(60*minutes)+" seconds.");
		} else if (roll == 6) {
			player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 20*60*minutes, amplifier));
			player.sendMessage(ChatColor.GRAY+"Your charm gave you Night Vision "+level+" for "+(60*minutes)+" seconds.");
		}
	}

}
