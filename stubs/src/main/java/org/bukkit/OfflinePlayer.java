// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	UUID getUniqueId();
}
