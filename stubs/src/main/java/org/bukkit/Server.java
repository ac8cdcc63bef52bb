// Stand-in for a Minecraft server and the Bukkit API: loads the plug-in of plugin.yml, reads lines of input.
package org.bukkit;

import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final PluginDescriptionFile description;
	public final File dataFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender("CONSOLE", (String[]) null);
	private final List<Player> online = new CopyOnWriteArrayList<>();
	private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	private final JavaPlugin plugin;

	public Server(File plugins) throws Exception {
		Bukkit.server = this;
		description = new PluginDescriptionFile(new Yaml().load(getClass().getResourceAsStream("/plugin.yml")));
		dataFolder = new File(plugins, (String) description.yml.get("name"));
		plugin = (JavaPlugin) Class.forName((String) description.yml.get("main")).newInstance();
		plugin.onEnable();
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public CommandSender getConsoleSender() { return console; }

	public List<Player> getOnlinePlayers() { return online; }

	public Player join(String name, String... permissions) {
		Player player = new Player(name, permissions);
		online.add(player);
		return player;
	}

	/**
	 * Fires the event on the caller's thread, then sends "<name> message" to every online player.
	 * In Bukkit this event is fired asynchronously and the line is built from the event's format
	 * and recipient set.
	 */
	public void chat(Player player, String message) throws Exception {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			for (Player to : online) {
				to.sendMessage("<" + player.getName() + "> " + event.getMessage());
			}
		}
	}

	public void command(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Map<?, ?> command = (Map<?, ?>) ((Map<?, ?>) description.yml.get("commands")).get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
		}
	}

	public void schedule(Runnable task, long ticks) { scheduler.schedule(task, ticks * 50, TimeUnit.MILLISECONDS); }

	public void finishTasks() throws InterruptedException {
		scheduler.shutdown();
		scheduler.awaitTermination(1, TimeUnit.MINUTES);
		scheduler = Executors.newSingleThreadScheduledExecutor();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.split(" ", 3);
			Player player = null;
			for (Player p : server.online) {
				player = w.length == 3 && p.getName().equals(w[1]) ? p : player;
			}
			if (w[0].equals("join")) {
				server.join(w[1], w.length == 3 ? w[2].split(" ") : new String[0]);
			} else if (w[0].equals("console")) {
				server.command(server.console, line.substring(8));
			} else if (player != null && w[0].equals("chat")) {
				server.chat(player, w[2]);
			} else if (player != null && w[0].equals("cmd")) {
				server.command(player, w[2]);
			} else {
				System.out.println("Use: join NAME [PERMISSION ...], chat NAME TEXT, cmd NAME COMMAND, console COMMAND");
			}
		}
		server.finishTasks();
	}
}
