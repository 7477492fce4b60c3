/*
 * Opens the Silver and Platinum codex pages from the main menu and checks that each configured
 * fish appears in order from slot 0 with its description and biome list or all-biomes line, and
 * that slot 49 holds Info and slot 45 the Back arrow.
 */
package me.calrovo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FishCodexTest extends PluginTestBase {

	@Test
	void theSilverAndPlatinumPagesListTheConfiguredFish() {
		run("/fish", "click 14");
		assertEquals("Salmon", name(slot(0)));
		assertEquals(Arrays.asList("It swims up the rivers to spawn.", "", "Where to find it:", "Biomes:", "   - taiga", "   - river"),
				lore(slot(0)));
		assertEquals("Pike", name(slot(1)));
		assertEquals(Arrays.asList("A hunter of the reeds.", "", "Where to find it:", "Found in every biome!"), lore(slot(1)));
		// Only two Silver fish are configured, so slot 2 stays empty.
		assertNull(slot(2));
		assertEquals("Info", name(slot(49)));
		assertEquals("Back", name(slot(45)));

		run("click 45", "click 15");
		assertEquals("Platinum Fish", title());
		assertEquals("Moonfish", name(slot(0)));
		assertEquals("Abyssal Eel", name(slot(1)));
		assertEquals(Arrays.asList("   - ocean", "   - deep_ocean"), lore(slot(1)).subList(4, 6));
		assertEquals(Arrays.asList("These are all the Platinum fish!", "Hover over each fish to see its name!"), lore(slot(49)));
	}
}
