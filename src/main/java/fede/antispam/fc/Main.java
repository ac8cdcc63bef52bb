/*
 * Starts the plugin and handles the ans command. On enable it stores itself in a static field,
 * creates the config, event and word-list objects, and logs the version to the console. The reload
 * and addword subcommands act on the config and blacklist objects fetched through their static
 * getConfig methods. Players need ans.reload or ans.addword and hear a sound for each outcome; the
 * console runs both subcommands without permission checks or sounds.
 */
package fede.antispam.fc;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public static Plugin instance;

	public void onEnable() {
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Set before Eventos is built, because the kick tasks it schedules run under
		// Main.instance.
		instance = this;
		new config();
		new Eventos(this);
		new badw();
	
		String v = getDescription().getVersion();

		getServer().getConsoleSender().sendMessage("");
		getServer().getConsoleSender().sendMessage("");
		getServer().getConsoleSender().sendMessage("§cAntiSpam > §aPlugin activated, using the version: §f" + v);
		getServer().getConsoleSender().sendMessage("");
		getServer().getConsoleSender().sendMessage("");
	}

	/**
	 * Returns true after reload or addword; help output, unknown subcommands and other command
	 * names fall through to false, which Bukkit answers with the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		config cg = config.getConfig();
		badw bw = badw.getConfig();
		if (cmd.getName().equalsIgnoreCase("ans")) {

			if (sender instanceof Player) {
				Player p = (Player) sender;

				if (args.length == 0) {
					sender.sendMessage("");
					sender.sendMessage("§bThis server uses AntiSpam by @PluginAuthor");
					sender.sendMessage("§c-/ans reload §7(Reload config.yml)");
					sender.sendMessage("§c-/ans addword <word> §7(Add word to BlackList)");
				} else {
					if (args[0].equalsIgnoreCase("reload")) {
						if (sender.hasPermission("ans.reload")) {
							cg.reload();
							sender.sendMessage("§aANS §7> §fPlugin reloaded");
							p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0F, 1.0F);
						}else { sender.sendMessage(cg.getString("No-Permission").replace("&", "§")); p.playSound(p.getLocation(), Sound.VILLAGER_NO, 1.0F, 1.0F);} return true;

					} else if (args[0].equalsIgnoreCase("addword")) {
						// With no word after addword only the usage line is sent and nothing is
						// saved.
						if (args.length > 1) {
							if (sender.hasPermission("ans.addword")) {
								// The whole list is read, appended to, written back and saved; no
								// check is made for an existing entry, so adding a word twice
								// stores it twice.
								List<String> blockwords = bw.getStringList("Black-List");
								// Only args[1] is added, lowercased like the chat tokens it is
								// compared with.
								String word = args[1].toLowerCase();
								blockwords.add(word);
								bw.set("Black-List", blockwords);
								bw.save();
								sender.sendMessage(cg.getString("Word-Added").replace("&", "§").replace("%word%", word));
								p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0F, 1.0F);
							}else { sender.sendMessage(cg.getString("No-Permission").replace("&", "§")); p.playSound(p.getLocation(), Sound.VILLAGER_NO, 1.0F, 1.0F);}
						} else {
							sender.sendMessage("§cUsage: /ans addword <word>");
						}
						return true;
					}
				}
			} else {
				if (args.length == 0) {
					sender.sendMessage("");
					sender.sendMessage("§bThis server uses AntiSpam by @PluginAuthor");
					sender.sendMessage("§c-/ans reload §7(Reload config.yml)");
					sender.sendMessage("§c-/ans addword <word> §7(Add word to BlackList)");
				} else {
					if (args[0].equalsIgnoreCase("reload")) {
						cg.reload();
						sender.sendMessage("§aANS §7> §fPlugin reloaded");
						return true;
					} else if (args[0].equalsIgnoreCase("addword")) {
						if (args.length > 1) {
							List<String> blockwords = bw.getStringList("Black-List");
							String word = args[1].toLowerCase();
							blockwords.add(word);
							bw.set("Black-List", blockwords);
							bw.save();
							sender.sendMessage(cg.getString("Word-Added").replace("&", "§").replace("%word%", word));
						} else {
							sender.sendMessage("§cUsage: /ans addword <word>");
						}
						return true;
					}

				}
			}
		}
		return false;
	}
}
