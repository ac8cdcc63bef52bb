// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.List;
import org.bukkit.entity.Player;

public class Bukkit {
	/**
	 * Each new Server sets this directly, replacing any earlier one, whereas Bukkit.setServer
	 * refuses to replace a server already set.
	 */
	static Server server;

	public static Server getServer() { return server; }

	public static List<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
}
