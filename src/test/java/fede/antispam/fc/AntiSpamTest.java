/*
 * Drives the plugin end to end through Server, one fresh setup per test. Each test gets an empty
 * plugins folder, a Server that enables the plugin named in plugin.yml, a player named Staff with
 * the staff, reload and addword permissions, and the console. Chat and commands go through
 * server.chat and server.command. Each assertion reads the sent lists, which record every message,
 * sound and kick a sender receives, in the order received. Tests that involve delayed tasks call
 * finishTasks first, so scheduled work has run before the checks.
 */
package fede.antispam.fc;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the plugin in the stand-in server, which loads it from plugin.yml.
 */
public class AntiSpamTest {

	/**
	 * JUnit gives each test an empty root and deletes it afterward, so config.yml and badwords.yml
	 * are copied afresh every time and no edit or added word carries over to the next test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Server server;
	Player staff;
	CommandSender console;

	@Before
	public void start() throws Exception {
		// Constructing the Server enables the plugin at once, so the files and the console's
		// startup lines exist before any test body runs.
		server = new Server(tmp.getRoot());
		staff = server.join("Staff", "ans.staff", "ans.reload", "ans.addword");
		console = server.getConsoleSender();
	}

	/**
	 * Matches the data folder Server builds from the name in plugin.yml, which these paths take to
	 * be AntiSpam.
	 */
	File file(String name) {
		return new File(tmp.getRoot(), "AntiSpam/" + name);
	}

	/**
	 * Replaces plain text across the whole file; if from is not present verbatim, the file is
	 * written back unchanged, and the plugin sees no change until a reload.
	 */
	void editConfig(String from, String to) throws Exception {
		Path path = file("config.yml").toPath();
		Files.write(path, new String(Files.readAllBytes(path), "UTF-8").replace(from, to).getBytes("UTF-8"));
	}

	@Test
	public void startWritesTheFilesAndPrintsTheVersion() {
		assertTrue(file("config.yml").exists() && file("badwords.yml").exists());
		assertTrue(console.sent.contains("§cAntiSpam > §aPlugin activated, using the version: §f1.0"));
	}

	@Test
	public void cleanChatReachesEveryPlayerWithCommasAsDots() throws Exception {
		Player bob = server.join("Bob");
		server.chat(bob, "hi, all");
		// The sender gets the broadcast too, and the comma was already rewritten in the event
		// before it was broadcast.
		assertEquals(asList("<Bob> hi. all"), bob.sent);
		assertEquals(asList("<Bob> hi. all"), staff.sent);
	}

	/**
	 * The timeout fails the test after ten seconds, well before finishTasks would give up after
	 * its one-minute wait.
	 */
	@Test(timeout = 10000)
	public void linksAndIpsAreBlockedAndTheThirdKicks() throws Exception {
		Player bob = server.join("Bob");
		server.chat(server.join("Vip", "ans.bypass.url"), "see mysite.com");
		// Traced for Bob: the first message is delivered, and the next two are blocked with a
		// warning and an anvil sound each. The third blocked message only gets a kick, and that
		// kick is scheduled, so Bob is still online until finishTasks.
		server.chat(bob, "join play.example.com");
		server.chat(bob, "visit mysite,com");
		server.chat(bob, "at 127.0.0.1:25565");
		server.chat(bob, "x.net");
		assertTrue(server.getOnlinePlayers().contains(bob));
		server.finishTasks();
		String blocked = "§cLinks and IPs are not allowed.";
		assertEquals(asList("<Vip> see mysite.com", "<Bob> join play.example.com", blocked, "sound: ANVIL_LAND", blocked,
				"sound: ANVIL_LAND", "kicked: §cKicked for advertising.§r\n§7Read the rules."), bob.sent);
		// Staff see only the two delivered lines; warnings, sounds and the kick go to Bob alone.
		assertEquals(bob.sent.subList(0, 2), staff.sent);
		assertFalse(server.getOnlinePlayers().contains(bob));
		// The kick cleared the count, so three blocked messages kick again
		bob = server.join("Bob");
		for (int i = 0; i < 3; i++) {
			server.chat(bob, "x.net");
		}
		server.finishTasks();
		// The rejoined Player has an empty sent list, so two warnings and two sounds fill indices
		// 0 to 3 and the kick lands at index 4.
		assertTrue(bob.sent.get(4).startsWith("kicked: "));
	}

	@Test
	public void cooldownHoldsBackAndItsBypassIsStillWordChecked() throws Exception {
		Player bob = server.join("Bob"), cb = server.join("Cb", "ans.bypass.cooldown");
		server.chat(bob, "hi");
		server.chat(bob, "hi again");
		// The regex allows 2 or 3 seconds because the remaining wait depends on how much time
		// passed between the two messages.
		assertTrue(bob.sent.toString().matches("\\[<Bob> hi, §cBob, wait §f[23] §cseconds\\., sound: VILLAGER_NO\\]"));
		server.chat(cb, "hello");
		server.chat(cb, "hello there");
		// Bypassing the cooldown does not bypass the word check, so this third message is blocked.
		// Its warning and sound land at indices 3 and 4, after the three earlier broadcasts.
		server.chat(cb, "hello idiot");
		assertEquals(asList("<Bob> hi", "<Cb> hello", "<Cb> hello there", "§eCb §7said §cidiot"), staff.sent);
		assertEquals(asList("§cWatch your language.", "sound: VILLAGER_NO"), cb.sent.subList(3, 5));
	}

	@Test
	public void blacklistedWordsAreBlockedAndStaffTold() throws Exception {
		Player bob = server.join("Bob");
		// The upper-case word still matches, and the staff notice reports it in lower case.
		server.chat(bob, "you IDIOT");
		server.chat(server.join("Vip", "ans.bypass.words"), "stupid me");
		assertEquals(asList("§cWatch your language.", "sound: VILLAGER_NO", "<Vip> stupid me"), bob.sent);
		// Only Bob's message triggers a staff notice; the ans.bypass.words holder is delivered and
		// nobody is told.
		assertEquals(asList("§eBob §7said §cidiot", "<Vip> stupid me"), staff.sent);
	}

	@Test
	public void ansShowsHelpAndUsage() {
		Player bob = server.join("Bob");
		server.command(bob, "ans");
		server.command(bob, "ans foo");
		server.command(console, "ans");
		String usage = "/ans [reload | addword <word>]";
		assertEquals(asList("", "§bThis server uses AntiSpam by @PluginAuthor", "§c-/ans reload §7(Reload config.yml)",
				"§c-/ans addword <word> §7(Add word to BlackList)", usage, usage), bob.sent);
		// Bare /ans prints four help lines and then returns false, so the Server adds the usage
		// line; /ans foo gets only the usage. The console's first five entries are from enabling,
		// so its replies start at index 5 here and in later tests.
		assertEquals(bob.sent.subList(0, 5), console.sent.subList(5, 10));
	}

	@Test
	public void reloadRereadsConfigForPermittedPlayersAndTheConsole() throws Exception {
		Player bob = server.join("Bob");
		server.command(bob, "ans reload");
		editConfig("You do not have permission.", "No.");
		server.command(console, "ans reload");
		server.command(bob, "ans reload");
		editConfig("Watch your language.", "Mind your words.");
		server.command(staff, "ans reload");
		server.chat(bob, "idiot");
		// Bob lacks ans.reload, so each try is denied with the message read at that time: the
		// original, then the text from the console's reload, then the new warning after the staff
		// reload.
		assertEquals(asList("§cYou do not have permission.", "sound: VILLAGER_NO", "§cNo.", "sound: VILLAGER_NO",
				"§cMind your words.", "sound: VILLAGER_NO"), bob.sent);
		// Only players hear the sound; the console gets the confirmation line alone.
		assertEquals(asList("§aANS §7> §fPlugin reloaded", "sound: NOTE_PLING", "§eBob §7said §cidiot"), staff.sent);
		assertEquals("§aANS §7> §fPlugin reloaded", console.sent.get(5));
	}

	@Test
	public void addwordBlocksTheWordAtOnceAndSavesIt() throws Exception {
		Player bob = server.join("Bob");
		server.command(bob, "ans addword foo");
		server.command(staff, "ans addword");
		server.command(staff, "ans addword Spammer");
		// A new badw reads badwords.yml from disk, proving the word was saved at once and stored
		// in lower case; the usage reply came from the plugin itself, since nothing was added.
		assertEquals(asList("idiot", "stupid", "spammer"), new badw().getStringList("Black-List"));
		server.command(console, "ans addword Flood");
		server.chat(bob, "spammer");
		server.chat(server.join("Al"), "flood");
		assertEquals(asList("§cYou do not have permission.", "sound: VILLAGER_NO", "§cWatch your language.", "sound: VILLAGER_NO"),
				bob.sent);
		assertEquals(asList("§cUsage: /ans addword <word>", "§aAdded §fspammer §ato the Black-List.", "sound: NOTE_PLING",
				"§eBob §7said §cspammer", "§eAl §7said §cflood"), staff.sent);
		assertEquals("§aAdded §fflood §ato the Black-List.", console.sent.get(5));
		// Words are appended in the order added, after the two shipped in badwords.yml.
		assertEquals(asList("idiot", "stupid", "spammer", "flood"), new badw().getStringList("Black-List"));
	}
}
