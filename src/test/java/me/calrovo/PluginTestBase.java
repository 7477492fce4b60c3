package me.calrovo;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Starts the plug-in as the stand-in server does (plugin.yml names the main class, onEnable runs
 * with a fresh data folder) and plays one player through the server's console.
 */
abstract class PluginTestBase {
	@TempDir
	File folder;
	ByteArrayOutputStream output;
	Console console;
	Player player;
	PyroFishing plugin;

	@BeforeEach
	void start() throws Exception {
		start("Steve");
	}

	void start(String name) throws Exception {
		output = new ByteArrayOutputStream();
		console = Console.start(new File(folder, name), getClass().getClassLoader(), name,
				new PrintStream(output, true, "UTF-8"));
		player = console.getPlayer();
		plugin = (PyroFishing) console.getPlugin();
	}

	/** No event handler of the plug-in failed along the way. */
	@AfterEach
	void noHandlerFailed() {
		assertFalse(output().contains("Could not pass"), output());
	}

	void run(String... lines) {
		for (String line : lines) {
			console.run(line);
		}
	}

	String output() {
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	String lastMessage() {
		List<String> messages = player.getMessages();
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	String title() {
		return player.getOpenMenu() == null ? null : ChatColor.stripColor(player.getOpenMenu().getName());
	}

	ItemStack slot(int slot) {
		return player.getOpenMenu().getItem(slot);
	}

	static String name(ItemStack item) {
		return item == null || !item.hasItemMeta() ? null : ChatColor.stripColor(item.getItemMeta().getDisplayName());
	}

	static List<String> lore(ItemStack item) {
		List<String> lore = new ArrayList<String>();
		for (String line : item.getItemMeta().getLore()) {
			lore.add(ChatColor.stripColor(line));
		}
		return lore;
	}

	/** How many items with this name, colours stripped, the player carries. */
	int count(String name) {
		int count = 0;
		for (ItemStack item : player.getInventory().getContents()) {
			if (item != null && name.equals(name(item))) {
				count += item.getAmount();
			}
		}
		return count;
	}

	/** The first inventory slot holding an item with this name. */
	int slotOf(String name) {
		ItemStack[] contents = player.getInventory().getContents();
		for (int slot = 0; slot < contents.length; slot++) {
			if (contents[slot] != null && name.equals(name(contents[slot]))) {
				return slot;
			}
		}
		return -1;
	}
}
