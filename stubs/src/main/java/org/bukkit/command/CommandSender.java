// Stand-in for the Bukkit API: what a sender is sent is kept and printed.
package org.bukkit.command;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandSender {
	public final List<String> sent = new CopyOnWriteArrayList<>();
	private final String name;
	private final List<String> permissions;

	/** Null permissions: all, as the console has. */
	public CommandSender(String name, String... permissions) {
		this.name = name;
		this.permissions = permissions == null ? null : Arrays.asList(permissions);
	}

	public String getName() { return name; }

	public boolean hasPermission(String permission) { return permissions == null || permissions.contains(permission); }

	public void sendMessage(String message) {
		sent.add(message);
		System.out.println("[" + name + "] " + message);
	}
}
