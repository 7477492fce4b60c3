// Stand-in for Vault's Economy API, written for this project's plug-in.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/** The economy that an economy plug-in offers through Vault. */
public interface Economy {
	void depositPlayer(OfflinePlayer player, double amount);
}
