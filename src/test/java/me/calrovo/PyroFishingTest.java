/*
 * Checks the main class from outside: the config written on enable and the economy found, the
 * /fish command and its player-only rule, navigation between the main, sell, quest, codex and
 * charm menus and back, that button-only menus block every click, and that a nameless enchanted
 * item can be clicked into each menu that takes items without a handler failing.
 */
package me.calrovo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import me.calrovo.FishCharms.GiveCharm;
import standin.MemoryEconomy;

class PyroFishingTest extends PluginTestBase {

	@Test
	void enablingWritesTheDefaultConfigRegistersFishAndFindsTheEconomy() throws Exception {
		FileConfiguration written = FileConfiguration.load(new FileInputStream(new File(folder, "Steve/plugins/PyroFishing/config.yml")));
		assertEquals("Goldfish", written.getString("Fish.Gold.1.Name"));
		assertTrue(written.getBoolean("Settings.DailyQuestEnabled"));
		assertTrue(PyroFishing.econ instanceof MemoryEconomy);
		run("/fish");
		assertEquals("Fishing", title());
	}

	@Test
	void fishOpensTheMainMenuOrTheSellMenuAndIsForPlayersOnly() {
		run("/fish menu");
		assertEquals("Fishing", title());
		run("/fish shop");
		assertEquals("Sell Fish", title());
		run("/fish sell");
		// An unknown argument makes onCommand return false, so the server sends the usage text.
		assertEquals("/fish [menu|shop]", lastMessage());

		// The console sender is no Player, so the command only replies with a message.
		console.getServer().dispatchCommand(console.getServer().getConsoleSender(), "fish");
		assertTrue(output().contains("[Console] Only players can use this command!"));
	}

	@Test
	void mainMenuButtonsOpenTheirScreensAndTheBackArrowsReturn() {
		// Each row: main-menu slot, expected title, and that screen's back-arrow slot, 53 in the
		// sell menu and 45 in the others.
		String[][] screens = { { "11", "Sell Fish", "53" }, { "12", "Quests", "45" }, { "14", "Silver Fish", "45" },
				{ "15", "Platinum Fish", "45" } };
		for (String[] screen : screens) {
			run("/fish", "click " + screen[0]);
			assertEquals(screen[1], title());
			run("click " + screen[2]);
			assertEquals("Fishing", title());
		}
		run("click 13");
		assertEquals("Charms", title());
	}

	@Test
	void charmMenuLeadsToIdentifyAndLevelUpAndBack() {
		run("/fish", "click 13", "click 11");
		assertEquals("Identify Charms", title());
		run("click 18");
		assertEquals("Charms", title());
		run("click 15");
		assertEquals("Level up Charms!", title());
		run("click 45");
		assertEquals("Charms", title());
		run("click 18");
		assertEquals("Fishing", title());
	}

	@Test
	void theMenusWithoutInputsLetNothingInOrOut() {
		run("give DIAMOND 1");
		for (String button : new String[] { "", "click 13", "click 12", "click 14", "click 15" }) {
			run("/fish", button);
			String menu = title();
			// Clicking the player's item and then menu slot 0 would move the diamond if either
			// click were let through.
			run("click inv 0", "click 0");
			assertEquals(menu, title());
			assertEquals(Material.DIAMOND, player.getInventory().getItem(0).getType());
			// Still one item in total: nothing was copied into or out of the menu.
			assertEquals(1, Arrays.stream(player.getInventory().getContents()).filter(item -> item != null).count());
		}
	}

	@Test
	void anEnchantedItemWithoutANameCanBeClickedWhileAMenuThatTakesItemsIsOpen() {
		ItemStack enchanted = new ItemStack(Material.DIAMOND);
		ItemMeta meta = enchanted.getItemMeta();
		// The enchantment gives the item meta but no display name, the case a menu reading names
		// must handle.
		meta.addEnchant(Enchantment.DURABILITY, 1, true);
		enchanted.setItemMeta(meta);
		player.getInventory().addItem(enchanted);
		for (String charm : new String[] { "callofthestorm", "fissure", "solarrage", "biome", "xp" }) {
			new GiveCharm(plugin).giveCharm(player, charm, 1);
		}
		String[][] menus = { { "/fish shop" }, { "/fish", "click 13", "click 11" }, { "/fish", "click 13", "click 15", "click 10" },
				{ "/fish", "click 13", "click 15", "click 12" }, { "/fish", "click 13", "click 15", "click 14" },
				{ "/fish", "click 13", "click 15", "click 16" }, { "/fish", "click 13", "click 15", "click 28" } };
		for (String[] menu : menus) {
			run(menu);
			assertNotNull(title(), menu[menu.length - 1]);
			run("click inv 0", "close");
			// The item is back in slot 0 unchanged after the menu closes, and noHandlerFailed then
			// checks that no handler threw.
			assertTrue(enchanted.isSimilar(player.getInventory().getItem(0)), menu[menu.length - 1]);
		}
	}
}
