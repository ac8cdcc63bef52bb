// Stand-in for the Bukkit API: sounds and kicks are kept and printed as messages.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public Player(String name, String... permissions) { super(name, permissions); }

	public Location getLocation() { return new Location(); }

	public void playSound(Location location, Sound sound, float volume, float pitch) { sendMessage("sound: " + sound); }

	public void kickPlayer(String reason) {
		sendMessage("kicked: " + reason);
		Bukkit.getOnlinePlayers().remove(this);
	}
}
