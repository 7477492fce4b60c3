// The stand-in server's start: it stands in for a Minecraft server running one player.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads a plug-in the way a server does, then plays one player whose actions come one a line:
 * /command, chat, menu, inv, click, close, hold, use, fish, give, money, wait, op and stop.
 */
public class Console {
	private final Server server;
	private final JavaPlugin plugin;
	private final MemoryEconomy economy;
	private final Player player;
	private final PrintStream out;

	private Console(Server server, JavaPlugin plugin, MemoryEconomy economy, Player player, PrintStream out) {
		this.server = server;
		this.plugin = plugin;
		this.economy = economy;
		this.player = player;
		this.out = out;
	}

	/**
	 * Starts a server in folder with an economy, loads the plug-in whose plugin.yml the loader
	 * holds, and lets the player join.
	 */
	public static Console start(File folder, ClassLoader loader, String playerName, PrintStream out) throws Exception {
		Server server = new Server(folder, out);
		MemoryEconomy economy = new MemoryEconomy();
		server.getServicesManager().register(Economy.class, economy);
		return new Console(server, server.loadPlugin(loader), economy, server.join(playerName), out);
	}

	/** Arguments: the plug-in jar, then the player's name (Steve if none). */
	public static void main(String[] args) throws Exception {
		URLClassLoader jar = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Console.class.getClassLoader());
		Console console = start(new File("."), jar, args.length > 1 ? args[1] : "Steve", System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		boolean going = true;
		while (going && (line = in.readLine()) != null) {
			try {
				going = console.run(line);
			} catch (RuntimeException e) {
				System.out.println("Could not do \"" + line + "\": " + e);
			}
		}
		console.server.disablePlugins();
	}

	public Server getServer() {
		return server;
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public Player getPlayer() {
		return player;
	}

	public double getBalance() {
		return economy.getBalance(player);
	}

	/** Does one line of the player's; false once the line is stop. */
	public boolean run(String line) {
		String verb = line.trim().split(" ")[0];
		String rest = line.trim().substring(verb.length()).trim();
		if (verb.startsWith("/")) {
			server.dispatchCommand(player, line.trim().substring(1));
		} else if (verb.equals("chat")) {
			// As on a server, chat is passed to the plug-ins on a thread of its own.
			final AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, rest);
			Thread chatThread = new Thread(() -> server.getPluginManager().callEvent(chat));
			chatThread.start();
			try {
				chatThread.join();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			if (!chat.isCancelled()) {
				out.println("<" + player.getName() + "> " + rest);
			}
		} else if (verb.equals("menu")) {
			print(player.getOpenMenu());
		} else if (verb.equals("inv")) {
			print(player.getInventory());
		} else if (verb.equals("click")) {
			boolean own = rest.startsWith("inv ");
			click(own, Integer.parseInt(own ? rest.substring(4).trim() : rest));
		} else if (verb.equals("close")) {
			player.closeInventory();
		} else if (verb.equals("hold")) {
			player.getInventory().setHeldItemSlot(Integer.parseInt(rest));
		} else if (verb.equals("use")) {
			server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItemInMainHand()));
		} else if (verb.equals("fish")) {
			PlayerFishEvent fish = new PlayerFishEvent(player, PlayerFishEvent.State.CAUGHT_FISH, Integer.parseInt(rest));
			server.getPluginManager().callEvent(fish);
			out.println("(experience +" + fish.getExpToDrop() + ")");
			player.getInventory().addItem(new ItemStack(Material.RAW_FISH));
		} else if (verb.equals("give")) {
			give(rest);
		} else if (verb.equals("money")) {
			out.println("Balance: " + getBalance());
		} else if (verb.equals("wait")) {
			server.runTicks(Long.parseLong(rest) * 20);
		} else if (verb.equals("op")) {
			player.setOp(true);
			out.println("[Server] Made " + player.getName() + " a server operator");
		} else if (verb.equals("stop")) {
			return false;
		} else if (!verb.isEmpty()) {
			out.println("Unknown: " + verb);
		}
		// The tasks that the line made due at once run before the next line, as on the main thread.
		server.runTicks(0);
		return true;
	}

	/** A click that no handler cancels moves the stack into the first empty slot of the other side. */
	private void click(boolean own, int slot) {
		Inventory menu = player.getOpenMenu();
		if (menu == null) {
			out.println("No menu is open.");
			return;
		}
		Inventory clicked = own ? player.getInventory() : menu;
		Inventory other = own ? menu : player.getInventory();
		ItemStack item = clicked.getItem(slot);
		InventoryClickEvent click = new InventoryClickEvent(player, menu, item);
		server.getPluginManager().callEvent(click);
		if (!click.isCancelled() && item != null && player.getOpenMenu() == menu && other.firstEmpty() >= 0) {
			other.setItem(other.firstEmpty(), item);
			clicked.setItem(slot, null);
		}
	}

	/** MATERIAL amount [name[|lore line]...], '&' colour codes translated. */
	private void give(String rest) {
		String[] words = rest.split(" ", 3);
		Material material = Material.matchMaterial(words[0]);
		if (material == null) {
			out.println("Unknown item: " + words[0]);
			return;
		}
		ItemStack item = new ItemStack(material, Integer.parseInt(words[1]));
		if (words.length > 2) {
			List<String> texts = new ArrayList<String>();
			for (String text : words[2].split("\\|")) {
				texts.add(ChatColor.translateAlternateColorCodes('&', text));
			}
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(texts.get(0));
			if (texts.size() > 1) {
				meta.setLore(texts.subList(1, texts.size()));
			}
			item.setItemMeta(meta);
		}
		player.getInventory().addItem(item);
	}

	private void print(Inventory inventory) {
		if (inventory == null) {
			out.println("No menu is open.");
			return;
		}
		out.println(ChatColor.stripColor(inventory.getName()));
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				ItemMeta meta = item.getItemMeta();
				out.println("  " + slot + ": " + item.getAmount() + "x " + item.getType()
						+ (meta.hasDisplayName() ? " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"" : "")
						+ (meta.getLore() == null ? "" : " " + ChatColor.stripColor(Arrays.toString(meta.getLore().toArray()))));
			}
		}
	}
}
