/*
 * Main plug-in class: on enable it writes the default config, looks up the Vault economy,
 * registers itself and the shop, charm, identify, upgrade and charm-effect listeners, and starts
 * the daily quest reset. It holds state that other classes read and write: the players who
 * finished the daily quest, each charm's last-use times keyed by UUID, and each charm's running
 * level keyed by Player. The /fish command and the Back arrows lead into openGUIFishing, whose
 * click handler dispatches on the clicked item's material. The remaining methods read message
 * texts under Messages. and fish entries under Fish.<tier>.<number> from the config.
 */
package me.calrovo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import me.calrovo.FishCharms.CharmGUI;
import me.calrovo.FishCharms.DecyrptGUI;
import me.calrovo.FishCharms.UpgradeGUI;
import me.calrovo.FishCharms.UseCharm;
import me.calrovo.FishCharms.Charms.AuraOfIntellect;
import me.calrovo.FishCharms.Charms.BiomeDisruption;
import me.calrovo.FishCharms.Charms.CallOfTheStorm;
import me.calrovo.FishCharms.Charms.Fissure;
import me.calrovo.FishCharms.Charms.SolarRage;
import me.calrovo.FishCodex.PlatinumCodex;
import me.calrovo.FishCodex.SilverCodex;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: it holds the shared state and the config texts, opens the main
 * Fishing menu, and handles the menus that have no listener of their own.
 */
public class PyroFishing extends JavaPlugin implements Listener {

	// Vault's economy, through which the sell menu pays.
	public static Economy econ;

	// The players who have turned in today's quest; emptied when the quest resets.
	public ArrayList<Player> CompletedDailyQuest = new ArrayList<Player>();

	// When each player last used each charm, in milliseconds.
	public HashMap<UUID, Long> cotsCharm = new HashMap<UUID, Long>();
	public HashMap<UUID, Long> fissureCharm = new HashMap<UUID, Long>();
	public HashMap<UUID, Long> solarrageCharm = new HashMap<UUID, Long>();
	public HashMap<UUID, Long> biomeCharm = new HashMap<UUID, Long>();
	public HashMap<UUID, Long> xpCharm = new HashMap<UUID, Long>();

	// The level of each charm whose effect is running.
	public HashMap<Player, Integer> cotsCharmPlayers = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> fissureCharmPlayers = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> solarrageCharmPlayers = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> biomeCharmPlayers = new HashMap<Player, Integer>();
	public HashMap<Player, Integer> xpCharmPlayers = new HashMap<Player, Integer>();

	@Override
	public void onEnable() {
		// Writes config.yml from the jar's default only when it is absent, so edits made to the
		// file are kept.
		saveDefaultConfig();
		// getRegistration returns null when no plug-in provides an Economy service, so enabling
		// needs Vault and an economy plug-in loaded first.
		econ = getServer().getServicesManager().getRegistration(Economy.class).getProvider();

		// This instance handles the Fishing, Quests and codex menu clicks; each menu class below
		// is registered as its own listener instance, while menus opened from clicks use fresh
		// instances.
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(new Shop(this), this);
		getServer().getPluginManager().registerEvents(new UseCharm(this), this);
		getServer().getPluginManager().registerEvents(new CharmGUI(this), this);
		getServer().getPluginManager().registerEvents(new DecyrptGUI(this), this);
		getServer().getPluginManager().registerEvents(new UpgradeGUI(this), this);
		getServer().getPluginManager().registerEvents(new CallOfTheStorm(this), this);
		getServer().getPluginManager().registerEvents(new Fissure(this), this);
		getServer().getPluginManager().registerEvents(new SolarRage(this), this);
		getServer().getPluginManager().registerEvents(new BiomeDisruption(this), this);
		getServer().getPluginManager().registerEvents(new AuraOfIntellect(this), this);

		// Starts the daily quest's reset handling with a new DailyQuest bound to this plug-in.
		new DailyQuest(this).FishingQuestReset();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-player senders get a message and true, so the server prints no usage line for them.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players can use this command!");
			return true;
		}
		Player player = (Player) sender;
		// No argument or menu opens the main menu and shop opens the sell menu; anything else,
		// e.g. /fish sell, returns false, which makes the server send the command's usage text.
		if (args.length == 0 || args[0].equalsIgnoreCase("menu")) {
			openGUIFishing(player);
		} else if (args[0].equalsIgnoreCase("shop")) {
			new Shop(this).openGUIShop(player);
		} else {
			return false;
		}
		return true;
	}

	public void openGUIFishing(Player player) {
		// The five buttons sit in the middle row, slots 11 to 15, but onInventoryClick tells them
		// apart by material, not by slot.
		Inventory inv = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', GUITitleColours() + "Fishing"));
		inv.setItem(11, button(Material.EMERALD, ChatColor.GREEN, "Sell Fish", "Sell the fish you caught!"));
		inv.setItem(12, button(Material.BOOK_AND_QUILL, ChatColor.GREEN, "Daily Quest", "See today's fishing quest!"));
		inv.setItem(13, button(Material.NETHER_STAR, ChatColor.GREEN, "Charms", "Identify and level up your charms!"));
		inv.setItem(14, button(Material.IRON_INGOT, ChatColor.GREEN, "Silver Fish", "See all the Silver fish!"));
		inv.setItem(15, button(Material.DIAMOND, ChatColor.GREEN, "Platinum Fish", "See all the Platinum fish!"));
		player.openInventory(inv);
	}

	/** A menu button: a bold name in the colour, and one grey lore line. */
	public ItemStack button(Material material, ChatColor colour, String name, String lore) {
		ItemStack button = new ItemStack(material);
		ItemMeta buttonMeta = button.getItemMeta();
		ArrayList<String> buttonLore = new ArrayList<String>();
		buttonLore.add(ChatColor.GRAY + lore);
		buttonMeta.setLore(buttonLore);
		// The empty string turns the expression into string concatenation; two ChatColor values
		// cannot be added with + on their own.
		buttonMeta.setDisplayName(colour + "" + ChatColor.BOLD + name);
		button.setItemMeta(buttonMeta);
		return button;
	}

	/** Gives the player the item; what does not fit in the inventory is dropped at their feet. */
	public void give(Player player, ItemStack item) {
		// addItem returns the stacks that did not fit; an empty map means everything fit and
		// nothing is dropped.
		for (ItemStack left : player.getInventory().addItem(item).values()) {
			player.getWorld().dropItemNaturally(player.getLocation(), left);
		}
	}

	/**
	 * Clicks in the main menu, the quest menu and the codex pages. Nothing can be taken out of
	 * them, so every click is cancelled.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// Menus are told apart only by their plain title, so the titles used when opening them
		// must match these strings apart from case and colour.
		String title = ChatColor.stripColor(event.getInventory().getName());
		if (title.equalsIgnoreCase("Fishing") || title.equalsIgnoreCase("Quests") || title.equalsIgnoreCase("Silver Fish")
				|| title.equalsIgnoreCase("Platinum Fish")) {
			// Cancelled before the null check, so clicks on empty slots and in the player's own
			// inventory are blocked as well.
			event.setCancelled(true);
			Player player = (Player) event.getWhoClicked();
			if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
				return;
			}
			if (title.equalsIgnoreCase("Fishing")) {
				switch (event.getCurrentItem().getType()) {
				case EMERALD:
					player.closeInventory();
					new Shop(this).openGUIShop(player);
					break;
				case BOOK_AND_QUILL:
					player.closeInventory();
					new DailyQuest(this).openGUIQuest(player);
					break;
				case NETHER_STAR:
					player.closeInventory();
					new CharmGUI(this).openCharmGUI(player);
					break;
				case IRON_INGOT:
					player.closeInventory();
					new SilverCodex(this).openGUICodexSilver(player);
					break;
				case DIAMOND:
					player.closeInventory();
					new PlatinumCodex(this).openGUICodexPlatinum(player);
					break;
				default:
					break;
				}
			} else if (event.getCurrentItem().getType() == Material.ARROW) {
				player.closeInventory();
				openGUIFishing(player);
			} else if (title.equalsIgnoreCase("Quests") && event.getCurrentItem().getType() == Material.BOOK_AND_QUILL) {
				player.closeInventory();
				new DailyQuest(this).checkDailyQuest(player);
			}
		}
	}

	/**
	 * The value holds colour codes written with '&', which the menu openers translate.
	 */
	public String GUITitleColours() {
		return getMessageConfig("GUITitleColours");
	}

	public String FinishedDailyQuest() {
		return getMessageConfig("FinishedDailyQuest");
	}

	public String NotEnoughItemsDailyQuest() {
		return getMessageConfig("NotEnoughItemsDailyQuest");
	}

	public String fishNameColour() {
		return getMessageConfig("Fish.FishNameColour");
	}

	public String FishDescriptionColour() {
		return getMessageConfig("Fish.FishDescriptionColour");
	}

	public String fishDescription() {
		return getMessageConfig("Fish.Lore.Description");
	}

	public String fishBiome() {
		return getMessageConfig("Fish.Lore.Biome");
	}

	// Holds BIOME, which the codex replaces with each biome.
	public String fishBiomes() {
		return getMessageConfig("Fish.Lore.Biomes");
	}

	/**
	 * Every message getter reads below the Messages section, e.g. Fish.Lore.Biome is read from
	 * Messages.Fish.Lore.Biome.
	 */
	public String getMessageConfig(String path) {
		return getConfig().getString("Messages." + path);
	}

	// Counts Fish.<tier>.1, .2, ... up to the first number without a Name, as DailyQuest does.
	public int getAmountOfFishConfig(String tier) {
		// Example: with a Name under Fish.Silver.1 and .2 but not .3, the loop ends with Count at
		// 3 and returns 2; a gap in the numbering stops the count, so entries after it are not
		// counted.
		int Count = 1;
		while (getConfig().getString("Fish." + tier + "." + Count + ".Name") != null) {
			Count++;
		}
		return Count - 1;
	}

	public String getFishName(int fish, String tier) {
		return getConfig().getString("Fish." + tier + "." + fish + ".Name");
	}

	public String getFishDescription(int fish, String tier) {
		return getConfig().getString("Fish." + tier + "." + fish + ".Description");
	}

	public boolean getFishAllBiomes(int fish, String tier) {
		return getConfig().getBoolean("Fish." + tier + "." + fish + ".AllBiomes");
	}

	/**
	 * The parameters come as tier then number, the reverse of the other fish getters.
	 */
	public String getFishBiomes(String tier, int fish) {
		return getConfig().getString("Fish." + tier + "." + fish + ".Biomes");
	}

	public Material getFishDataValue(int fish, String tier) {
		// matchMaterial takes the configured material name and yields null when it names no
		// Material.
		return Material.matchMaterial(getConfig().getString("Fish." + tier + "." + fish + ".Material"));
	}
}
