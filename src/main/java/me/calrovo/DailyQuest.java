/*
 * Runs the daily fishing quest. A timer stored in the config counts down once per hour. When it
 * reaches zero, it clears the plugin's shared completion set and stores a random gold, silver and
 * bronze fish index. checkDailyQuest reads those indices and looks for a stack of at least four
 * matching fish per tier in the player's inventory. When all three are there, it grants a random
 * configured reward, takes four fish per tier and records the player as done. openGUIQuest shows
 * the same requirements or a completed notice in a bordered 54-slot menu. Nothing resets until
 * FishingQuestReset has been called to schedule the timer.
 */
package me.calrovo;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class DailyQuest {
	/**
	 * Shared plugin that supplies the config, the CompletedDailyQuest set, message texts, the
	 * fishing menu and item giving.
	 */
	private PyroFishing plugin;

	public DailyQuest(PyroFishing plugin) {
		this.plugin = plugin;
	}

	public void FishingQuestReset() { // Random Fish Generator for Daily Quest
		new BukkitRunnable() {
			public void run() {

				// The countdown lives in the config and is saved after each change, so the hours
				// left persist between runs.
				int time = plugin.getConfig().getInt("Quests.DailyQuest.TimeTillReset");

				// The timer first runs with no delay. After a reset stores 23, the next 23 runs
				// take it down to 0 and the 24th run resets, so resets come 24 hours apart.
				if (time == 0) {
					plugin.CompletedDailyQuest.clear();

					// Counts fish names at consecutive keys from 1. For example, names at 1, 2 and
					// 3 stop the loop at 4, the count becomes 3, and nextInt(3) + 1 picks 1 to 3.
					// A gap at 2 would stop the count at 1.
					int CountGold = 1;
					while (plugin.getConfig().getString("Fish.Gold." + CountGold + ".Name") != null) {
						CountGold++;
					}
					CountGold = CountGold - 1;
					int GoldFish = new Random().nextInt(CountGold) + 1;
					int CountSilver = 1;
					while (plugin.getConfig().getString("Fish.Silver." + CountSilver + ".Name") != null) {
						CountSilver++;
					}
					CountSilver = CountSilver - 1;
					int SilverFish = new Random().nextInt(CountSilver) + 1;
					int CountBronze = 1;
					while (plugin.getConfig().getString("Fish.Bronze." + CountBronze + ".Name") != null) {
						CountBronze++;
					}
					CountBronze = CountBronze - 1;
					int BronzeFish = new Random().nextInt(CountBronze) + 1;

					// These indices are what checkDailyQuest and openGUIQuest later look up under
					// Fish.<tier>.<index>.Name.
					plugin.getConfig().set("Quests.DailyQuest.Fish.Gold", GoldFish);
					plugin.getConfig().set("Quests.DailyQuest.Fish.Silver", SilverFish);
					plugin.getConfig().set("Quests.DailyQuest.Fish.Bronze", BronzeFish);
					plugin.getConfig().set("Quests.DailyQuest.TimeTillReset", 23);
					plugin.saveConfig();
					return;
				} else {
					plugin.getConfig().set("Quests.DailyQuest.TimeTillReset", time - 1);
					plugin.saveConfig();
				}
			}
		}.runTaskTimer(plugin, 0L, 72000L); // every 72000 ticks (one hour)
	}

	public void checkDailyQuest(Player player) {

		// Membership is by Player object, and the set stays filled until the next timer reset
		// clears it.
		if (plugin.CompletedDailyQuest.contains(player)) {
			player.sendMessage(ChatColor.RED + "You have already completed todays quest!");
			return;
		} else {

			int Gold = plugin.getConfig().getInt("Quests.DailyQuest.Fish.Gold");
			int Silver = plugin.getConfig().getInt("Quests.DailyQuest.Fish.Silver");
			int Bronze = plugin.getConfig().getInt("Quests.DailyQuest.Fish.Bronze");
			// Each required name is built as the colour prefix plus the configured name, with &
			// codes translated. A fish counts only if its display name equals this text exactly.
			String Colours = plugin.getConfig().getString("Messages.Fish.FishNameColour");
			String GoldName = Colours + plugin.getConfig().getString("Fish.Gold." + Gold + ".Name");
			GoldName = ChatColor.translateAlternateColorCodes('&', GoldName);
			String SilverName = Colours + plugin.getConfig().getString("Fish.Silver." + Silver + ".Name");
			SilverName = ChatColor.translateAlternateColorCodes('&', SilverName);
			String BronzeName = Colours + plugin.getConfig().getString("Fish.Bronze." + Bronze + ".Name");
			BronzeName = ChatColor.translateAlternateColorCodes('&', BronzeName);

			int TiersFound = 0;
			int gold = 0;
			int silver = 0;
			int bronze = 0;

			// Slots 35 down to 0 are the player's main inventory and hotbar, so armour and
			// off-hand slots are not checked.
			for (int slot = 35; slot > -1; slot--) {

				if (player.getInventory().getItem(slot) != null) {
					ItemStack item = new ItemStack(player.getInventory().getItem(slot));
					if (item.hasItemMeta()) {
						int Amount = item.getAmount();

						if (item.getType().equals(Material.RAW_FISH)
								&& GoldName.equals(item.getItemMeta().getDisplayName())) {
							// Needs at least 4 in a single stack, and 4 split over two stacks does
							// not count. The tier flag makes each tier add to TiersFound only once,
							// so TiersFound reaches 3 only when all three tiers are found.
							if (Amount > 3) {
								if (gold == 0) {
									gold = gold + 1;
									TiersFound = TiersFound + 1;
								}
							}
						} else if (item.getType().equals(Material.RAW_FISH)
								&& SilverName.equals(item.getItemMeta().getDisplayName())) {
							if (Amount > 3) {
								if (silver == 0) {
									silver = silver + 1;
									TiersFound = TiersFound + 1;
								}
							}
						} else if (item.getType().equals(Material.RAW_FISH)
								&& BronzeName.equals(item.getItemMeta().getDisplayName())) {
							if (Amount > 3) {
								if (bronze == 0) {
									bronze = bronze + 1;
									TiersFound = TiersFound + 1;
								}
							}
						}
					}
				}
			}

			if (TiersFound == 3) {
				int Count = 1;

				// Rewards are counted the same way as fish, from key 1 until the first missing
				// entry, and one of them is picked at random.
				while (plugin.getConfig().getString("Quests.DailyQuest.Rewards." + Count) != null) {
					Count++;
				}
				Count = Count - 1;

				int Reward = new Random().nextInt(Count) + 1;

				String item = plugin.getConfig().getString("Quests.DailyQuest.Rewards." + Reward + ".Reward");

				// When Amount holds the text Command, Reward is run as a console command with
				// every PLAYER replaced by the player's name. Otherwise Reward is a material name
				// and Amount is the stack size.
				if (plugin.getConfig().getString("Quests.DailyQuest.Rewards." + Reward + ".Amount")
						.equalsIgnoreCase("Command")) {
					String Command = plugin.getConfig().getString("Quests.DailyQuest.Rewards." + Reward + ".Reward");
					Command = Command.replaceAll("PLAYER", player.getName());
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Command);
				} else {
					int amount = plugin.getConfig().getInt("Quests.DailyQuest.Rewards." + Reward + ".Amount");

					Material material = Material.matchMaterial(item);

					ItemStack itemStack = new ItemStack(material, amount);

					// The item reward goes through the plugin's give helper instead of being added
					// straight to the inventory.
					plugin.give(player, itemStack);
				}

				// The second pass uses the tier flags, each 1 after the first pass. It takes four
				// from the first qualifying stack of each tier and then sets that flag to 2, so
				// later stacks are untouched. For example, a gold stack of 6 leaves 2.
				for (int slot = 35; slot > -1; slot--) {

					if (player.getInventory().getItem(slot) != null) {
						ItemStack removeitem = new ItemStack(player.getInventory().getItem(slot));
						int Amount = removeitem.getAmount();

						if (removeitem.hasItemMeta()) {

							if (removeitem.getType().equals(Material.RAW_FISH)
									&& GoldName.equals(removeitem.getItemMeta().getDisplayName())) {
								if (Amount > 3) {
									if (gold == 1) {
										gold = gold + 1;
										removeitem.setAmount(Amount - 4);
										player.getInventory().setItem(slot, removeitem);
									}
								}
							} else if (removeitem.getType().equals(Material.RAW_FISH)
									&& SilverName.equals(removeitem.getItemMeta().getDisplayName())) {
								if (Amount > 3) {
									if (silver == 1) {
										silver = silver + 1;
										removeitem.setAmount(Amount - 4);
										player.getInventory().setItem(slot, removeitem);
									}
								}
							} else if (removeitem.getType().equals(Material.RAW_FISH)
									&& BronzeName.equals(removeitem.getItemMeta().getDisplayName())) {
								if (Amount > 3) {
									if (bronze == 1) {
										bronze = bronze + 1;
										removeitem.setAmount(Amount - 4);
										player.getInventory().setItem(slot, removeitem);
									}
								}
							}
						}
					}
				}
				// The player is marked only after the reward and the removal, which blocks a
				// second claim until the next reset.
				plugin.CompletedDailyQuest.add(player);

				String DailyQuestFinished = plugin.FinishedDailyQuest();

				player.sendMessage(ChatColor.translateAlternateColorCodes('&', DailyQuestFinished));

				return;

			} else {
				// The same message is used whether one tier is missing or all three are.
				String DailyQuestNotFinished = plugin.NotEnoughItemsDailyQuest();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', DailyQuestNotFinished));

				return;
			}
		}
	}

	/**
	 * Builds a fresh inventory on each call, so the quest item always shows the current config and
	 * completion state.
	 */
	public void openGUIQuest(Player player) {
		if (plugin.getConfig().getBoolean("Settings.DailyQuestEnabled")) {
			Inventory inv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&',
					plugin.GUITitleColours() + "Quests"));
			ArrayList<String> Questlore = new ArrayList<String>();

			int Gold = plugin.getConfig().getInt("Quests.DailyQuest.Fish.Gold");
			int Silver = plugin.getConfig().getInt("Quests.DailyQuest.Fish.Silver");
			int Bronze = plugin.getConfig().getInt("Quests.DailyQuest.Fish.Bronze");

			// The book item lists the fish names without the colour prefix used for matching,
			// together with the hours left on the countdown.
			if (!plugin.CompletedDailyQuest.contains(player)) {
				ItemStack Quest = new ItemStack(Material.BOOK_AND_QUILL);
				ItemMeta QuestMeta = Quest.getItemMeta();
				Questlore.add(ChatColor.BLUE + "Requirements:");
				Questlore.add(ChatColor.YELLOW + "---------------------");
				Questlore.add(ChatColor.DARK_AQUA + "4x " + ChatColor.AQUA
						+ plugin.getConfig().getString("Fish.Bronze." + Bronze + ".Name"));
				Questlore.add(ChatColor.DARK_AQUA + "4x " + ChatColor.AQUA
						+ plugin.getConfig().getString("Fish.Silver." + Silver + ".Name"));
				Questlore.add(ChatColor.DARK_AQUA + "4x " + ChatColor.AQUA
						+ plugin.getConfig().getString("Fish.Gold." + Gold + ".Name"));
				Questlore.add(ChatColor.YELLOW + "---------------------");
				Questlore.add(ChatColor.DARK_AQUA + "Quest resets in: " + ChatColor.BLUE
						+ plugin.getConfig().getInt("Quests.DailyQuest.TimeTillReset") + ChatColor.DARK_AQUA + " Hours.");
				QuestMeta.setLore(Questlore);
				QuestMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Daily Quest");
				Quest.setItemMeta(QuestMeta);
				// Slot 10 is the first inner slot of the second row, which the border loop below
				// leaves empty.
				inv.setItem(10, Quest);

			} else if (plugin.CompletedDailyQuest.contains(player)) {
				ItemStack Quest = new ItemStack(Material.COAL_BLOCK);
				ItemMeta QuestMeta = Quest.getItemMeta();
				Questlore.add(ChatColor.GRAY + "You have completed todays daily quest!");
				Questlore.add(ChatColor.DARK_AQUA + "Quest resets in: " + ChatColor.BLUE
						+ plugin.getConfig().getInt("Quests.DailyQuest.TimeTillReset") + ChatColor.DARK_AQUA + " Hours.");
				QuestMeta.setLore(Questlore);
				QuestMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Daily Quest: Completeled!");
				Quest.setItemMeta(QuestMeta);
				inv.setItem(10, Quest);
			}

			ItemStack Back = new ItemStack(Material.ARROW);
			ItemMeta BackMeta = Back.getItemMeta();
			ArrayList<String> Backlore = new ArrayList<String>();
			Backlore.add(ChatColor.GRAY + "Click to go back!");
			BackMeta.setLore(Backlore);
			BackMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
			Back.setItemMeta(BackMeta);
			// Slot 45 is the first slot of the bottom row, which the border loop skips so the
			// arrow stays.
			inv.setItem(45, Back);

			// Fill the border with black glass panes, leaving the inner slots and the back button free
			for (int x = 0; x < 54; x++) {
				if (x != 45) {
					// With 9 slots per row, these four ranges are columns 1 to 7 of rows 1 to 4.
					// Every other slot except 45 gets a pane.
					if (x >= 10 && x < 17) {
					} else if (x >= 19 && x < 26) {
					} else if (x >= 28 && x < 35) {
					} else if (x >= 37 && x < 44) {
					} else {
						ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
						ItemMeta glassMeta = glass.getItemMeta();
						glassMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', " "));
						glass.setItemMeta(glassMeta);
						inv.setItem(x, glass);
					}
				}
			}

			player.openInventory(inv);

		} else {
			player.sendMessage(ChatColor.RED
					+ "Sorry, the daily quest is disabled. Please contact an administrator if you believe this is an error.");
			// When the quest is disabled, the player is sent back to the fishing menu instead of
			// seeing the quest menu.
			plugin.openGUIFishing(player);
		}
	}
}
