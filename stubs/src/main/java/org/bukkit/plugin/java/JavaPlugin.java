// Stand-in for the Bukkit API: set up by the stand-in server.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
	private final Server server = Bukkit.getServer();

	public Server getServer() { return server; }

	public PluginDescriptionFile getDescription() { return server.description; }

	public File getDataFolder() { return server.dataFolder; }

	/** Copies a file of the jar into the data folder, where it must be missing. */
	public void saveResource(String name, boolean replace) {
		getDataFolder().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/" + name)) {
			Files.copy(in, new File(getDataFolder(), name).toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { return false; }
}
