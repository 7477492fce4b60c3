/*
 * Checks the fish shop's sell menu, the mystery shard and the developer menu by running scripted
 * player actions, then reading the console balance, the player's chat messages and inventory. Each
 * test starts from the base class's player and console.
 */
package me.calrovo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ShopTest extends PluginTestBase {
	/**
	 * The opening test sums counts over these eight names to show exactly one elemental shard
	 * appeared; the developer-menu test expects one of each.
	 */
	private static final String[] ELEMENTAL_SHARDS = { "Ice Shard", "Earth Shard", "Sky Shard", "Fire Shard", "Light Shard",
			"Shadow Shard", "Thunder Shard", "Nature Shard" };

	@Test
	void closingTheSellMenuPaysForEachFishByItsTierAndGivesBackTheRest() {
		run("give RAW_FISH 2 &bCod|&7Tier: Bronze", "give RAW_FISH 1 &bSalmon|&7Tier: Silver",
				"give RAW_FISH 1 &bGoldfish|&7Tier: Gold", "give RAW_FISH 1 &bGem|&7Tier: Diamond",
				"give RAW_FISH 1 &bMoonfish|&7Tier: Platinum", "give RAW_FISH 3", "give DIAMOND 2", "/fish shop");
		for (int slot = 0; slot < 7; slot++) {
			run("click inv " + slot);
		}
		run("close");

		// Bronze pays 5 each, Silver 10, Gold 20, Diamond 35, Platinum 50 and an untiered plain
		// fish 1: 10 + 10 + 20 + 35 + 50 + 3 = 128.
		assertEquals(2 * 5 + 10 + 20 + 35 + 50 + 3 * 1, console.getBalance(), 0.001);
		// The fish count is 2 + 1 + 1 + 1 + 1 + 3 = 9; the diamonds in slot 6 are not counted.
		assertEquals("You sold 9 fish for $128!", lastMessage());
		// A sold custom fish may also give a "???" shard; the fish are gone and the diamonds back.
		assertTrue(player.getInventory().containsAtLeast(new ItemStack(Material.DIAMOND), 2));
		// Exactly two diamonds means they came back once, neither sold nor duplicated.
		assertFalse(player.getInventory().containsAtLeast(new ItemStack(Material.DIAMOND), 3));
		for (ItemStack item : player.getInventory().getContents()) {
			assertTrue(item == null || item.getType() != Material.RAW_FISH);
		}
	}

	@Test
	void fishWithoutATierLineComeBackUnsold() {
		run("give RAW_FISH 2 &bOdd", "give RAW_FISH 1 &bMarked|&7Caught today", "give RAW_FISH 3", "give DIAMOND 1", "/fish shop");
		for (int slot = 0; slot < 4; slot++) {
			run("click inv " + slot);
		}
		run("close");

		// Only the three plain fish pay, at 1 each; named fish lacking a "Tier:" line are
		// returned.
		assertEquals(3, console.getBalance(), 0.001);
		assertEquals("You sold 3 fish for $3!", lastMessage());
		assertEquals(2, count("Odd"));
		assertEquals(1, count("Marked"));
		assertTrue(player.getInventory().containsAtLeast(new ItemStack(Material.DIAMOND), 1));
	}

	@Test
	void theSellMenuKeepsItsButtonsAndSaysNothingWhenNothingSold() {
		// Clicks land in the menu itself with nothing offered, so no money, no message and nothing
		// moved into player slot 0.
		run("/fish shop", "click 4", "click 49", "click 0", "close");
		assertEquals(0, console.getBalance(), 0.001);
		assertTrue(player.getMessages().isEmpty());
		assertNull(player.getInventory().getItem(0));
	}

	@Test
	void openingAMysteryShardUsesOneAndGivesAnElementalShard() throws Exception {
		start("ExampleDev");
		run("op", "chat pf", "close");
		run("hold " + slotOf("???"), "use");

		assertEquals("You carefully inspect and open the shard...", lastMessage());
		assertEquals(0, count("???"));
		int shards = 0;
		for (String shard : ELEMENTAL_SHARDS) {
			shards += count(shard);
		}
		assertEquals(1, shards);
	}

	@Test
	void aShardOpenedWithAFullInventoryIsDroppedAtThePlayersFeet() {
		new Shop(plugin).giveShard(player, "base");
		new Shop(plugin).giveShard(player, "base");
		// The two shards share slot 0, so using one leaves one; the 2240 diamonds, 35 stacks of
		// 64, fill the later slots, and the drop shows in World's printed line.
		run("give DIAMOND " + 35 * 64, "hold 0", "use");
		assertEquals(1, count("???"));
		assertTrue(output().contains("(dropped 1x PRISMARINE_SHARD"));
	}

	@Test
	void onlyExampleDevAsAnOperatorOpensTheDeveloperMenuWhichHandsOutShardsAndCharms() throws Exception {
		run("op", "chat pf");
		assertNull(title());
		assertTrue(output().contains("<Steve> pf"));

		// Being named ExampleDev alone is not enough; without op, pf is ordinary chat.
		start("ExampleDev");
		run("chat pf");
		assertNull(title());
		assertTrue(output().contains("<ExampleDev> pf"));
		run("op", "chat pf");
		assertEquals("Developer Menu", title());
		// Together these two clicks must yield all eight elemental shards, two mystery shards and
		// two charms.
		run("click 10", "click 12");
		for (String shard : ELEMENTAL_SHARDS) {
			assertEquals(1, count(shard), shard);
		}
		assertEquals(2, count("???"));
		assertEquals(2, count("Unidentified Charm"));
	}
}
