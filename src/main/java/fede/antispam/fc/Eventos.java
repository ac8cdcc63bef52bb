/*
 * Filters chat on each AsyncPlayerChatEvent in three stages: URL and IP detection, a per-player
 * cooldown, and a blacklist of single words. The constructor registers the handler with the
 * server. State lives in two name-keyed concurrent maps, one holding the time of each player's
 * last message that started a cooldown and one counting blocked link messages. A message with a
 * link that is not allowed ends the handler before the cooldown stage. A player still cooling down
 * is stopped before the word stage unless they hold the cooldown bypass.
 */
package fede.antispam.fc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Eventos implements Listener {

	/**
	 * Milliseconds at which each player's cooldown last started, keyed by name; concurrent because
	 * chat events may fire on several threads.
	 */
	public Map<String, Long> cooldowns = new ConcurrentHashMap<String, Long>();

	public static ArrayList<Player> muted = new ArrayList<Player>();

	public static Plugin instance;

	Main plugin;

	public Eventos(Main plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * Number of blocked link messages per player name; the entry is removed again when the third
	 * strike kicks the player.
	 */
	public Map<String, Integer> urlStrikes = new ConcurrentHashMap<String, Integer>();
	
	@EventHandler
	public void chatFormat(AsyncPlayerChatEvent e) {
		config cg = config.getConfig();
		badw bw = badw.getConfig();

		Player p = e.getPlayer();

		
		// Lowercased copy of the original text, commas included, used only for the word check.
		String msg = e.getMessage().toLowerCase();
		// Commas become dots before matching, so a host typed with commas is still caught; the
		// changed text is also what the server sends on if the message passes.
		String mensaje = e.getMessage().replaceAll(",", ".");       
		e.setMessage(mensaje);
		 // Detecta ips o paginas web
		String RegexIp = "(?i)(((([a-zA-Z0-9-]+\\.)+(de|eu|com|net|to|es|ga|us|nu|tk|io|co|org|gs|xyz|me|info|biz|tv))|([0-9]{1,3}\\.){3}[0-9]{1,3})(\\:[0-9]{2,5})?)";
        // Matches a dotted host ending in one of the listed suffixes, or four dot-separated groups
        // of 1 to 3 digits, either optionally followed by a port of 2 to 5 digits.
        Pattern pattern = Pattern.compile(RegexIp);
        Matcher matcher = pattern.matcher(mensaje);
        
        // Matches are compared with these entries by exact, case-sensitive string equality,
        // although the pattern itself ignores case.
        List<String> allowips = cg.getStringList("Allowed-IPs");
        
		// The first match not in Allowed-IPs decides the outcome and returns. Bypass holders are
		// not blocked and go on to the cooldown and word checks.
		while (matcher.find()) {
            String match = matcher.group(0);
            System.out.println("AntiSpam > Found URL or IP: " + match);
		if (!allowips.contains(match)) {
			
			// Holders of this permission skip the strike logic but still reach the return below,
			// so their message goes out with no cooldown or word check.
			if (!p.hasPermission(cg.getString("UrlAndIP-Bypass-Permission"))) {
				if (urlStrikes.containsKey(p.getName())) {
					// Strikes count up by one per blocked message; at exactly 3 the message is
					// cancelled and a kick is scheduled, below that the player only gets a warning
					// and a sound.
					urlStrikes.put(p.getName(), urlStrikes.get(p.getName())+1);
					if (urlStrikes.get(p.getName()) == 3) {
						e.setCancelled(true);
						// runTaskLater runs the kick on the main server thread after 4 ticks,
						// since this handler may run asynchronously; the count is cleared then, so
						// a returning player starts at zero.
						new BukkitRunnable() {
							public void run() {
								p.kickPlayer(cg.getString("Kick-Msg").replace("&", "§").replace("|", "§r\n"));
								urlStrikes.remove(p.getName());
						}}.runTaskLater(Main.instance, 4);
					} else {
						e.setCancelled(true);
						p.sendMessage(cg.getString("Url-IP-Blocked").replace("&", "§"));
						p.playSound(p.getLocation(), Sound.ANVIL_LAND, 1.0F, 1.0F);
				}} else {
					// A first offence stores 1 and takes the warning branch.
					urlStrikes.put(p.getName(), 1);
					if (urlStrikes.get(p.getName()) == 3) {
						e.setCancelled(true);
						new BukkitRunnable() {
							public void run() {
								p.kickPlayer(cg.getString("Kick-Msg").replace("&", "§").replace("|", "§r\n"));
								urlStrikes.remove(p.getName());
						}}.runTaskLater(Main.instance, 4);
					} else {
						e.setCancelled(true);
						p.sendMessage(cg.getString("Url-IP-Blocked").replace("&", "§"));
						p.playSound(p.getLocation(), Sound.ANVIL_LAND, 1.0F, 1.0F);
				}}
			
			return;
			
		}}} 
		
		int c = cg.getInt("CoolDown");

		List<String> blockwords = bw.getStringList("Black-List");

		if (cooldowns.containsKey(p.getName())) {
			// Whole seconds left, using truncated divisions: stored 10500 ms, CoolDown 3, now
			// 12000 ms gives 10 + 3 - 12 = 1, so the message is blocked with 1 second shown.
			long secondsLeft = ((cooldowns.get(p.getName()) / 1000) + c) - (System.currentTimeMillis() / 1000);
				if (secondsLeft > 0) {
					// A player with the cooldown bypass still gets the word check but then returns
					// without refreshing the timestamp, so the earlier cooldown keeps running.
					if (!p.hasPermission(cg.getString("CoolDown-Bypass-Permission"))) {
						e.setCancelled(true);

							List<String> messages  = cg.getStringList("CoolDown-Wait");

							for (String m : messages) {
								m = m
								.replace("%time%", secondsLeft + "")
								.replace("%player%", p.getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
						}
	
						p.playSound(p.getLocation(), Sound.VILLAGER_NO, 1.0F, 1.0F);

						return;
					} else {
				
					// Splitting on single spaces means a token must equal a list entry exactly;
					// "word," or "word!" is not caught.
					for (String s : msg.split(" ")) {

						if (blockwords.contains(s)) {

							if (!p.hasPermission(cg.getString("BadWords-Bypass-Permission"))) {

								e.setCancelled(true);

								p.sendMessage(cg.getString("Word-Blocked").replace("&", "§"));

								p.playSound(p.getLocation(), Sound.VILLAGER_NO, 1.0F, 1.0F);

								// Every online player with ans.staff is told who was blocked and
								// for which word.
								for (Player staff : Bukkit.getOnlinePlayers()) {

									if (staff.hasPermission("ans.staff")) {

										staff.sendMessage(
												cg.getString("Staff-Msg").replace("&", "§")
												.replace("%player%", p.getName())
												.replace("%word%", s));

									}
								}

								return;
						}		
					}

					}
					return;
				}}
	        }
		
		// Stored before the word check, so a message cancelled for a bad word still starts a new
		// cooldown.
		cooldowns.put(p.getName(), System.currentTimeMillis());

		// Unlike the bypass branch this loop has no return, so each blacklisted token in the
		// message sends its own warning and staff notice.
		for (String s : msg.split(" ")) {

			if (blockwords.contains(s)) {

				if (!p.hasPermission(cg.getString("BadWords-Bypass-Permission"))) {

					e.setCancelled(true);

					p.sendMessage(cg.getString("Word-Blocked").replace("&", "§"));

					p.playSound(p.getLocation(), Sound.VILLAGER_NO, 1.0F, 1.0F);

					for (Player staff : Bukkit.getOnlinePlayers()) {

						if (staff.hasPermission("ans.staff")) {

							staff.sendMessage(cg.getString("Staff-Msg").replace("&", "§")
									.replace("%player%", p.getName())
									.replace("%word%", s));

						}
					}
				}

			}
		}


}}
