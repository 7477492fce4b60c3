/*
 * Plays the charm features through the console: identifying unidentified charms by tier, the
 * level-up menu and its shard costs, using a charm with its effect and cooldown, Fissure's potion
 * effect, replacement of Call of the Storm items with older lore, and Aura of Intellect's
 * experience boost. Unidentified charms are raw fish whose name and lore are given in the
 * console's give syntax, with | separating lore lines. CHARMS ties each charm's key to its display
 * name, level-up slot, tier and level-2 shard cost, and several tests loop over it, calling start
 * for a fresh server per charm so no state carries over.
 */
package me.calrovo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import me.calrovo.FishCharms.GiveCharm;
import me.calrovo.FishCharms.Shards;

class CharmTest extends PluginTestBase {
	/**
	 * The eight shard types; the test for higher levels gives 64 of each so that no cost falls
	 * short.
	 */
	private static final String[] SHARDS = { "ice", "earth", "fire", "sky", "light", "shadow", "thunder", "nature" };
	private static final String REFUSED = "You do not have enough shards to upgrade to this!";

	/** GiveCharm's key, name, level-up menu slot, unidentified tier, and the shards for level 2. */
	private static final Object[][] CHARMS = {
			{ "callofthestorm", "Call of the Storm", 10, "&fCommon", new int[] { 7, 7, 5 } },
			{ "fissure", "Fissure", 12, "&9Uncommon", new int[] { 5, 5, 3 } },
			{ "solarrage", "Solar Rage", 14, "&bLegendary", new int[] { 20, 20, 12 } },
			{ "biome", "Biome Disruption", 16, "&dRare", new int[] { 5, 5, 3 } },
			{ "xp", "Aura of Intellect", 28, "&fCommon", new int[] { 5, 5, 3 } } };

	private void giveUnidentified(int amount, String tier) {
		// The tier in the second lore line decides which charm the fish becomes once identified.
		run("give RAW_FISH " + amount + " &3&lUnidentified Charm|&a- &7Tier: " + tier);
	}

	/** Puts everything the player carries, seven stacks at most, in the identify menu and closes it. */
	private void identifyAll() {
		// Main menu, then the Charms button at slot 13, then Identify at slot 11.
		run("/fish", "click 13", "click 11");
		// Slots 0 to 35 are the player's storage; each occupied one is clicked into the menu, and
		// closing the menu gives the results back.
		for (int slot = 0; slot < 36; slot++) {
			if (player.getInventory().getItem(slot) != null) {
				run("click inv " + slot);
			}
		}
		run("close");
	}

	/** A Common charm may become either of two charms; identifies them until this one comes. */
	private void identifyCommonUntil(String charm) {
		// Each try adds one Common charm; the limit of 40 tries makes a charm that never appears
		// fail the caller's assertions instead of looping forever.
		for (int tries = 0; tries < 40 && count(charm) == 0; tries++) {
			giveUnidentified(1, "&fCommon");
			identifyAll();
		}
	}

	private void giveShards(String type, int amount) {
		// The amount is set after the shard is built, e.g. 69 for 64 plus a cost of 5, which
		// addItem then splits over two stacks.
		ItemStack shard = new Shards(plugin).shards(type);
		shard.setAmount(amount);
		player.getInventory().addItem(shard);
	}

	/** How many charms of this name and level the player carries. */
	private int countAt(String name, int level) {
		int count = 0;
		for (ItemStack item : player.getInventory().getContents()) {
			if (item != null && name.equals(name(item)) && lore(item).get(3).startsWith("Lvl. " + level + " [")) {
				count += item.getAmount();
			}
		}
		return count;
	}

	private void upgrade(int charmSlot, int toLevel) {
		// The upgrade button's slot is 29 plus the target level, e.g. level 2 at slot 31 and level
		// 5 at slot 34.
		run("/fish", "click 13", "click 15", "click " + charmSlot, "click " + (29 + toLevel));
	}

	@Test
	void identifyingTurnsEachUnidentifiedCharmIntoTheCharmOfItsTier() {
		giveUnidentified(3, "&fCommon");
		giveUnidentified(2, "&9Uncommon");
		giveUnidentified(1, "&dRare");
		giveUnidentified(1, "&bLegendary");
		run("give DIAMOND 1");
		identifyAll();

		// A Common charm may become Call of the Storm or Aura of Intellect, so only the sum of the
		// two is fixed.
		assertEquals(3, count("Call of the Storm") + count("Aura of Intellect"));
		assertEquals(2, count("Fissure"));
		assertEquals(1, count("Biome Disruption"));
		assertEquals(1, count("Solar Rage"));
		assertEquals(0, count("Unidentified Charm"));
		// The diamond is no charm and must come back unchanged.
		assertTrue(player.getInventory().containsAtLeast(new ItemStack(Material.DIAMOND), 1));
	}

	@Test
	void fishThatAreNoUnidentifiedCharmComeBackFromTheIdentifyMenu() {
		// A fish with no meta, one with a name and lore, and one with only a name; none carries
		// the Unidentified Charm name.
		run("give RAW_FISH 2", "give RAW_FISH 1 &bOdd|&7Caught today", "give RAW_FISH 1 &bNamed");
		identifyAll();

		assertTrue(player.getInventory().containsAtLeast(new ItemStack(Material.RAW_FISH), 2));
		assertEquals(1, count("Odd"));
		assertEquals(1, count("Named"));
	}

	@Test
	void aCharmThatDoesNotFitIsDroppedWhenTheIdentifyMenuCloses() {
		giveUnidentified(1, "&9Uncommon");
		// The charm is given first so it takes slot 0 and 35 stacks of diamonds fill the rest;
		// clicking it into the menu frees slot 0, the next 64 diamonds fill it, and no room is
		// left when the menu closes.
		run("give DIAMOND " + 35 * 64, "/fish", "click 13", "click 11", "click inv 0", "give DIAMOND 64", "close");
		// The identified Uncommon charm is a rabbit's foot named Fissure and is dropped rather
		// than lost.
		assertTrue(output().contains("(dropped 1x RABBIT_FOOT \"Fissure\")"));
	}

	@Test
	void anIdentifiedCallOfTheStormIsTheLevelOneCharmThatGiveCharmGives() {
		identifyCommonUntil("Call of the Storm");
		new GiveCharm(plugin).giveCharm(player, "callofthestorm", 1);
		// The two only stack if GiveCharm builds the same item that identifying produced, so an
		// amount of 2 proves they match.
		assertEquals(2, player.getInventory().getItem(slotOf("Call of the Storm")).getAmount());
		assertTrue(lore(player.getInventory().getItem(slotOf("Call of the Storm"))).contains("Cooldown: 25 minutes."));
	}

	@Test
	void theLevelUpMenuOffersEachCarriedCharmAndOpensItsUpgradeMenu() {
		new GiveCharm(plugin).giveCharm(player, "fissure", 1);
		run("/fish", "click 13", "click 15");
		assertEquals("Fissure", name(slot(12)));
		// While only Fissure is carried, each of these slots holds a barrier and Fissure sits at
		// 12.
		for (int barrier : new int[] { 10, 14, 16, 28, 30, 32, 34 }) {
			assertEquals(Material.BARRIER, slot(barrier).getType());
		}

		for (Object[] charm : CHARMS) {
			new GiveCharm(plugin).giveCharm(player, (String) charm[0], 2);
		}
		for (Object[] charm : CHARMS) {
			run("/fish", "click 13", "click 15", "click " + charm[2]);
			// A charm's slot opens a menu titled with its name; slot 45 there leads back to the
			// level-up menu.
			assertEquals(charm[1], title());
			assertEquals("Upgrade to Lvl 2", name(slot(31)));
			run("click 45");
			assertEquals("Level up Charms!", title());
		}
	}

	@Test
	void eachCharmGoesToLevelTwoForItsShardsAndIsRefusedWithout() throws Exception {
		for (Object[] charm : CHARMS) {
			String name = (String) charm[1];
			int[] needs = (int[]) charm[4];
			// A fresh server in its own folder per charm, so each charm starts from an empty
			// inventory.
			start((String) charm[0]);
			if (charm[3].equals("&fCommon")) {
				identifyCommonUntil(name);
			} else {
				giveUnidentified(1, (String) charm[3]);
				identifyAll();
			}
			giveShards("ice", needs[0]);
			giveShards("earth", needs[1]);
			// One fire shard short of the cost, e.g. 4 of 5 for Call of the Storm, so the upgrade
			// must be refused and take nothing.
			giveShards("fire", needs[2] - 1);
			upgrade((Integer) charm[2], 2);
			assertEquals(REFUSED, lastMessage(), name);
			assertEquals(1, countAt(name, 1), name);

			giveShards("fire", 1);
			upgrade((Integer) charm[2], 2);
			assertEquals("You upgraded " + name + " to level 2!", lastMessage(), name);
			assertEquals(0, countAt(name, 1), name);
			assertEquals(1, countAt(name, 2), name);
			// Exactly the cost was given, so no shard is left after the upgrade.
			assertEquals(0, count("Ice Shard") + count("Earth Shard") + count("Fire Shard"), name);
		}
	}

	@Test
	void anUpgradeTakesItsCostOnceFromShardsAndCharmsSplitOverStacks() throws Exception {
		for (Object[] charm : CHARMS) {
			String name = (String) charm[1];
			int[] needs = (int[]) charm[4];
			start("split" + charm[0]);
			new GiveCharm(plugin).giveCharm(player, (String) charm[0], 1);
			// Slot 35 gets the same charm too, so two level-1 charms sit in separate stacks and
			// one upgrade must take only one of them.
			player.getInventory().setItem(35, player.getInventory().getItem(0));
			String[] shards = { "ice", "earth", "fire" };
			for (int shard = 0; shard < 3; shard++) {
				// 64 plus the cost spreads each shard type over two stacks, e.g. 69 ice shards as
				// 64 and 5 for Fissure.
				giveShards(shards[shard], 64 + needs[shard]);
			}
			upgrade((Integer) charm[2], 2);
			assertEquals("You upgraded " + name + " to level 2!", lastMessage(), name);
			assertEquals(1, countAt(name, 1), name);
			assertEquals(1, countAt(name, 2), name);
			// Only the cost is taken across the stacks: 64 of each of three types remain, 192 in
			// all.
			assertEquals(3 * 64, count("Ice Shard") + count("Earth Shard") + count("Fire Shard"), name);
		}
	}

	private boolean clickIsCancelled(int slot) {
		// Fires a click on a menu slot directly, so the event's state afterwards shows whether a
		// listener cancelled it.
		InventoryClickEvent click = new InventoryClickEvent(player, player.getOpenMenu(), slot(slot));
		console.getServer().getPluginManager().callEvent(click);
		return click.isCancelled();
	}

	@Test
	void theLevelUpButtonsAndTheBackArrowsCannotBeTaken() {
		new GiveCharm(plugin).giveCharm(player, "solarrage", 1);
		run("/fish", "click 13", "click 15", "click 14");
		assertEquals("Solar Rage", title());
		// Slot 45 is the back arrow of the charm's upgrade menu; in the level-up menu, slot 14 is
		// a charm button and 45 its back arrow.
		assertTrue(clickIsCancelled(45));
		run("/fish", "click 13", "click 15");
		assertTrue(clickIsCancelled(14));
		run("/fish", "click 13", "click 15");
		assertTrue(clickIsCancelled(45));
	}

	@Test
	void eachUpgradeTakesOneCharmOfTheLevelBelowAndGivesOneOfTheNext() throws Exception {
		for (Object[] charm : CHARMS) {
			for (int level = 2; level < 5; level++) {
				String name = (String) charm[1];
				start(charm[0] + "" + level);
				// Two charms of the starting level so one is left after the upgrade; 64 of every
				// shard covers the cost of each level up to 5.
				new GiveCharm(plugin).giveCharm(player, (String) charm[0], level);
				new GiveCharm(plugin).giveCharm(player, (String) charm[0], level);
				for (String shard : SHARDS) {
					giveShards(shard, 64);
				}
				upgrade((Integer) charm[2], level + 1);
				assertEquals("You upgraded " + name + " to level " + (level + 1) + "!", lastMessage(), name);
				assertEquals(1, countAt(name, level), name + " " + level);
				assertEquals(1, countAt(name, level + 1), name + " " + level);
			}
		}
	}

	@Test
	void aCharmRunsItsEffectThenItsCooldownAndCanThenBeUsedAgain() {
		new GiveCharm(plugin).giveCharm(player, "biome", 2);
		run("use");
		assertEquals("You have used Biome Disruption!", lastMessage());
		assertEquals(Integer.valueOf(2), plugin.biomeCharmPlayers.get(player));
		run("use");
		assertTrue(lastMessage().startsWith("This charms effects are currently active for "), lastMessage());

		// Waits are in seconds: the level-2 effect lasts 360 seconds, so at 359 it still runs and
		// at 360 it ends, followed by a 1200-second cooldown.
		run("wait 359");
		assertEquals(Integer.valueOf(2), plugin.biomeCharmPlayers.get(player));
		run("wait 1");
		assertEquals("Biome Disruption's effect has worn off and is now in a cooldown state.", lastMessage());
		assertEquals(null, plugin.biomeCharmPlayers.get(player));
		run("wait 1200");
		assertEquals("You can use Biome Disruption again.", lastMessage());
		run("use");
		assertEquals("You have used Biome Disruption!", lastMessage());
	}

	@Test
	void fissureGivesARandomPotionEffectOfItsLevelForItsMinutes() {
		new GiveCharm(plugin).giveCharm(player, "fissure", 3);
		run("use");
		List<PotionEffect> effects = player.getActivePotionEffects();
		assertEquals(1, effects.size());
		assertTrue(Arrays.asList(PotionEffectType.values()).contains(effects.get(0).getType()));
		// The amplifier counts from zero, so level 3 gives 2; the duration is in ticks, 20 per
		// second times 60 times 6, six minutes.
		assertEquals(2, effects.get(0).getAmplifier());
		assertEquals(20 * 60 * 6, effects.get(0).getDuration());
	}

	@Test
	void aCallOfTheStormWithOldLoreIsReplacedByTheCurrentCharm() {
		// Two gold nuggets with an older lore layout; using one makes the plug-in swap them for
		// current level-2 charms first.
		run("give GOLD_NUGGET 2 &9&lCall of the Storm|&7Lvl. 2 [&a\u2b1b\u2b1b\u2b1c\u2b1c\u2b1c&7]|&7Cooldown:&a 12 minutes&7.", "use");
		assertTrue(player.getMessages().contains("Your charms have been automatically replaced due to the update in the items lore."));
		assertEquals("You have used Call of the Storm!", lastMessage());
		assertEquals(2, count("Call of the Storm"));
		assertEquals(2, countAt("Call of the Storm", 2));
		assertTrue(lore(player.getInventory().getItem(slotOf("Call of the Storm"))).contains("Cooldown: 25 minutes."));
	}

	private int caught(int xp) {
		run("fish " + xp);
		String out = output();
		// Each catch prints "(experience +N)"; 13 is the length of "(experience +", so parsing
		// starts at N.
		String line = out.substring(out.lastIndexOf("(experience +") + 13);
		return Integer.parseInt(line.substring(0, line.indexOf(')')));
	}

	@Test
	void auraOfIntellectMultipliesCaughtExperienceWhileItsEffectRuns() {
		assertEquals(5, caught(5));
		new GiveCharm(plugin).giveCharm(player, "xp", 5);
		run("hold " + slotOf("Aura of Intellect"), "use");
		int boosted = 0;
		for (int catches = 0; catches < 20; catches++) {
			int xp = caught(5);
			// Not every catch is boosted: each gives the base 5 or 60, twelve times 5 at level 5.
			assertTrue(xp == 5 || xp == 60, "experience " + xp);
			boosted += xp == 60 ? 1 : 0;
		}
		assertTrue(boosted > 0);
		// After 360 seconds the effect is over and catches give the base amount again.
		run("wait 360");
		assertEquals(5, caught(5));
	}
}
