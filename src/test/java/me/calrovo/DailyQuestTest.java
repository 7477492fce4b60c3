/*
 * Plays the daily quest through its menu: the requirement list, turning fish in for one configured
 * reward, dropping a reward that does not fit, refusing a short turn-in, the disabled setting, and
 * the hourly countdown that picks new fish. The quest fish Cod, Salmon and Goldfish and the four
 * of each come from the config written on first start.
 */
package me.calrovo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class DailyQuestTest extends PluginTestBase {

	private void carryTodaysFish(int cod, int salmon, int goldfish) {
		// Raw fish named after the quest fish; the quest counts them by name.
		run("give RAW_FISH " + cod + " &bCod", "give RAW_FISH " + salmon + " &bSalmon", "give RAW_FISH " + goldfish + " &bGoldfish");
	}

	@Test
	void theQuestMenuShowsTodaysFishAndTheHoursLeft() {
		run("/fish", "click 12");
		assertEquals(Material.BOOK_AND_QUILL, slot(10).getType());
		// Right after start the countdown shows 23 hours.
		assertEquals(Arrays.asList("Requirements:", "---------------------", "4x Cod", "4x Salmon", "4x Goldfish",
				"---------------------", "Quest resets in: 23 Hours."), lore(slot(10)));
	}

	@Test
	void turningInFourOfEachGivesARewardTakesTheFishAndMarksTheQuestDone() {
		carryTodaysFish(5, 4, 4);
		// Slot 12 of the main menu opens the quest menu, and clicking the book at slot 10 turns
		// the fish in.
		run("/fish", "click 12", "click 10");

		assertEquals("You completed today's daily quest!", lastMessage());
		boolean itemReward = player.getInventory().containsAtLeast(new ItemStack(Material.DIAMOND), 3);
		boolean commandReward = output().contains("[Console] /eco give Steve 100");
		// Exactly one of the two rewards, an item or a console command, must have been given.
		assertTrue(itemReward != commandReward, "one reward, an item or a command");
		// Four of each fish are taken, so one of the five Cod is left.
		assertEquals(1, count("Cod"));
		assertEquals(0, count("Salmon") + count("Goldfish"));

		run("/fish", "click 12");
		assertEquals(Material.COAL_BLOCK, slot(10).getType());
		assertEquals("Daily Quest: Completeled!", name(slot(10)));
		int messages = player.getMessages().size();
		run("click 10");
		// Once the quest is done the book becomes a coal block, and clicking it sends nothing and
		// takes nothing.
		assertEquals(messages, player.getMessages().size());
		assertEquals(1, count("Cod"));
	}

	@Test
	void aRewardThatDoesNotFitIsDroppedAtThePlayersFeet() {
		plugin.getConfig().set("Quests.DailyQuest.Rewards.2.Reward", "DIAMOND");
		plugin.getConfig().set("Quests.DailyQuest.Rewards.2.Amount", 3);
		carryTodaysFish(4, 4, 4);
		// 33 stacks of emeralds and three fish stacks fill all 36 slots when the turn-in starts.
		run("give EMERALD " + 33 * 64, "/fish", "click 12", "click 10");
		assertTrue(output().contains("(dropped 3x DIAMOND)"));
	}

	@Test
	void aTurnInWithAFishShortIsRefusedAndTakesNothing() {
		carryTodaysFish(4, 4, 3);
		run("/fish", "click 12", "click 10");

		assertEquals("You need 4 of each of today's fish to complete the quest!", lastMessage());
		// 4 + 4 + 3 = 11: nothing was taken.
		assertEquals(11, count("Cod") + count("Salmon") + count("Goldfish"));
		run("/fish", "click 12");
		assertEquals(Material.BOOK_AND_QUILL, slot(10).getType());
	}

	@Test
	void aDisabledQuestSaysSoAndOpensTheFishingMenu() {
		plugin.getConfig().set("Settings.DailyQuestEnabled", false);
		run("/fish", "click 12");
		assertEquals("Sorry, the daily quest is disabled. Please contact an administrator if you believe this is an error.",
				lastMessage());
		assertEquals("Fishing", title());
	}

	@Test
	void everyHourTheResetCountsDownAndAtZeroNewFishArePickedAndEveryoneMayPlayAgain() throws Exception {
		carryTodaysFish(4, 4, 4);
		// One hour after start the counter has dropped from 23 to 22.
		run("/fish", "click 12", "click 10", "wait 3600");
		assertEquals(22, saved().getInt("Quests.DailyQuest.TimeTillReset"));

		run("wait " + 22 * 3600);
		assertEquals(0, saved().getInt("Quests.DailyQuest.TimeTillReset"));
		// From zero the next hour resets it to 23 and picks a new fish for each of Gold, Silver
		// and Bronze, numbered 1 or 2.
		run("wait 3600");
		FileConfiguration saved = saved();
		assertEquals(23, saved.getInt("Quests.DailyQuest.TimeTillReset"));
		for (String tier : new String[] { "Gold", "Silver", "Bronze" }) {
			int fish = saved.getInt("Quests.DailyQuest.Fish." + tier);
			assertTrue(fish >= 1 && fish <= 2, tier + " fish " + fish);
		}
		run("/fish", "click 12");
		// After the reset the player who finished may turn in again: the book is back.
		assertEquals(Material.BOOK_AND_QUILL, slot(10).getType());
	}

	private FileConfiguration saved() throws Exception {
		return FileConfiguration.load(new FileInputStream(new File(folder, "Steve/plugins/PyroFishing/config.yml")));
	}
}
