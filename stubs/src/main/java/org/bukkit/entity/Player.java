// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

/** An online player. What the player sees and hears is printed, colour codes stripped. */
public class Player implements HumanEntity, OfflinePlayer, CommandSender {
	private final Server server;
	private final String name;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private final List<String> messages = new ArrayList<String>();
	private final List<PotionEffect> effects = new ArrayList<PotionEffect>();
	private Inventory openMenu;
	private boolean op;

	public Player(Server server, String name, PrintStream out) {
		this.server = server;
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	/** The offline-mode id, made from the name. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public void sendMessage(String message) {
		messages.add(ChatColor.stripColor(message));
		out.println("> " + ChatColor.stripColor(message));
	}

	/** Every message the player has been sent, colour codes stripped. */
	public List<String> getMessages() {
		return messages;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Location getLocation() {
		return new Location();
	}

	public World getWorld() {
		return server.getWorld();
	}

	public void setOp(boolean value) {
		op = value;
	}

	/** The stand-in has no permission plug-in: an operator has every permission, others none. */
	public boolean hasPermission(String name) {
		return op;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		out.println("(sound " + sound + ")");
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.add(effect);
		out.println("(effect " + effect.getType() + " " + (effect.getAmplifier() + 1) + " for " + effect.getDuration() / 20 + " s)");
		return true;
	}

	public List<PotionEffect> getActivePotionEffects() {
		return effects;
	}

	/** Closes the open menu first, as the server does, then opens this one; on the main thread only. */
	public void openInventory(Inventory menu) {
		if (!server.isPrimaryThread()) {
			throw new IllegalStateException("Asynchronous inventory open");
		}
		closeInventory();
		openMenu = menu;
		out.println("(menu opens: " + ChatColor.stripColor(menu.getName()) + ")");
	}

	public void closeInventory() {
		if (openMenu != null) {
			Inventory closed = openMenu;
			openMenu = null;
			server.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
		}
	}

	/** The menu the player has open, or null. */
	public Inventory getOpenMenu() {
		return openMenu;
	}
}
