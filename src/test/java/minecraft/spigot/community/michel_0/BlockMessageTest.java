/*
 * Runs the plug-in end to end on the stub server. Each run writes a config.yml into a fresh
 * folder, loads and enables the plug-in through the test's class loader, and feeds it console
 * lines such as click, op, as and blockmessage. It then disables the plug-in and captures both the
 * printed output and the file as it was left. run keeps the full output in log and returns it
 * without the plug-in's own logger lines, so tests check replies in the return value and start-up
 * lines in log. plugin keeps the last loaded instance for direct calls.
 */
package minecraft.spigot.community.michel_0;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs, through the plug-in as the stand-in server loads it.
 */
class BlockMessageTest {

	/**
	 * Every reply the plug-in sends follows the receiver's name with this; the leading ': ' is
	 * what CommandSender.sendMessage prints between name and text.
	 */
	private static final String TAG = ": [\u00a77\u00a7oBlock\u00a78\u00a7oMessage\u00a7r]\u00a7o ";

	/**
	 * JUnit gives each test a new folder, and run puts each call in its own subfolder so runs in
	 * one test never share a config.
	 */
	@TempDir
	File folder;

	private String log;

	private String saved;

	private BlockMessage plugin;

	/** Runs the lines on a server in a new folder with this config.yml (null: none); returns what it printed but the log. */
	private String run(String config, String... lines) throws Exception {
		// The subfolder is named by how many entries already exist: the first run gets 0, the
		// second 1, since each earlier run left its root behind.
		File root = new File(this.folder, "" + this.folder.list().length);
		File file = new File(root, "plugins/BlockMessage/config.yml");
		file.getParentFile().mkdirs();
		// With null no file is written, so the plug-in has to create config.yml itself, or reading
		// it back below fails.
		if (config != null)
			Files.write(file.toPath(), ("world: world\nprefix: '&7[BM] '\n" + config).getBytes("UTF-8"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server server = new Server(root, new PrintStream(out, true, "UTF-8"));
		this.plugin = (BlockMessage) server.load(this.getClass().getClassLoader());
		for (String line : lines)
			server.run(line);
		// Disabling first puts the disable line into the output and lets the file be read only
		// after shutdown.
		server.disable();
		this.log = out.toString("UTF-8");
		this.saved = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Drops each line of the plug-in's logger, which the stub prefixes with the plug-in name
		// in brackets.
		return this.log.replaceAll("\\[BlockMessage].*\n", "");
	}

	@Test
	void enableWritesTheDefaultConfigAndListensEvenIfBlocksAreEmpty() throws Exception {
		this.run(null);
		assertEquals("[BlockMessage] Listening for 1 Blocks.\n[BlockMessage] Costum Block Message Plugin Enabled\n[BlockMessage] Costum Block Message Plugin Disabled\n", this.log);
		assertTrue(this.saved.contains("blocks:"));
		// With an empty blocks map the plug-in reports an invalid config.yml on start, yet add
		// still stores the block and the click answers.
		assertEquals("CONSOLE" + TAG + "Added new Block to the Configuration!\nSteve: Hi\n", this.run("blocks: {}", "blockmessage add 1 2 3 Hi", "click Steve 1 2 3"));
		assertTrue(this.log.startsWith("[BlockMessage] Invalid config.yml\n"));
	}

	@Test
	void clickGivesTheFormattedMessageOfThatBlockOnly() throws Exception {
		String[] clicks = { "click Steve 1 2 3", "click Steve 1 2 4", "click Steve air" };
		// Only the block at 1 2 3 answers; 1 2 4 and the air click, which passes a null block,
		// print nothing.
		assertEquals("Steve: \u00a77[BM] \u00a7aHi\n", this.run("attach-prefix: true\nblocks: {'1_2_3': '&aHi'}", clicks));
		assertEquals("Steve: \u00a7aHi\n", this.run("attach-prefix: false\nblocks: {'1_2_3': '&aHi'}", clicks));
	}

	@Test
	void jsonMessageArrivesAsChatPacketWithoutPrefix() throws Exception {
		// A message starting with JSON: goes out as a chat packet with the & codes converted but
		// no prefix, even with attach-prefix on.
		assertEquals("Steve: [chat packet] {\"text\":\"\u00a7aHi\"}\n", this.run("attach-prefix: true\nblocks: {'1_2_3': 'JSON:{\"text\":\"&aHi\"}'}", "click Steve 1 2 3"));
	}

	@Test
	void permissionCheckLetsOnlyPermittedPlayersReceive() throws Exception {
		// The click before op prints nothing, since the stub grants non-ops no permission.
		assertEquals("Steve: Hi\n", this.run("permission-check: true\nblocks: {'1_2_3': 'Hi'}", "click Steve 1 2 3", "op Steve", "click Steve 1 2 3"));
	}

	@Test
	void addSavesTheRawMessageAndAnswersClicks() throws Exception {
		// A non-op is refused, a missing message gives the syntax, and the words after the
		// coordinates are joined with spaces.
		assertEquals("Steve" + TAG + "You aren't permitted to do this!\nCONSOLE" + TAG + "Syntax: /blockmessage add <X> <Y> <Z> <Message>\nCONSOLE" + TAG + "Added new Block to the Configuration!\nSteve: \u00a77[BM] \u00a7aHello big world\n",
				this.run("attach-prefix: true\nblocks: {'1_2_3': 'Hi'}", "as Steve blockmessage add 4 5 6 Hi", "blockmessage add 4 5 6", "blockmessage add 4 5 6 &aHello big world", "click Steve 4 5 6"));
		assertTrue(this.saved.startsWith("# https://plugins.example/block-messages/\n"));
		assertTrue(this.saved.contains("\n  '4_5_6': '&aHello big world'\n"));
		// A coordinate that is not a number adds nothing, so the empty map is saved back as {}.
		this.run("blocks: {}", "blockmessage add 1 2 x Hi");
		assertTrue(this.saved.endsWith("{}"));
	}

	@Test
	void removeDropsTheBlockFromClicksAndConfig() throws Exception {
		// Four coordinates give the syntax, an empty spot says so, and the removed block no longer
		// answers a click.
		assertEquals("Steve" + TAG + "You aren't permitted to do this!\nCONSOLE" + TAG + "Syntax: /blockmessage remove <X> <Y> <Z>\nCONSOLE" + TAG + "Could not find a message here.\nCONSOLE" + TAG + "Removed Block Message.\n",
				this.run("blocks: {'1_2_3': 'Hi', '4_5_6': 'Ho'}", "as Steve blockmessage remove 1 2 3", "blockmessage remove 1 2 3 4", "blockmessage remove 7 8 9", "blockmessage remove 1 2 3", "click Steve 1 2 3"));
		assertTrue(this.saved.endsWith("blocks:\n  '4_5_6': Ho\n"));
	}

	@Test
	void blockmessageAloneOrUnknownGivesTheSyntax() throws Exception {
		String syntax = "CONSOLE" + TAG + "Syntax: /blockmessage <add|remove> <...>\n";
		// A bare blockmessage prints the version line before the syntax; an unknown sub-command
		// gives the syntax alone.
		assertEquals("CONSOLE" + TAG + "Block Message v1.0 by PluginAuthor\n" + syntax + syntax, this.run(null, "blockmessage", "blockmessage list"));
	}

	@Test
	void parseChatFormatTurnsOnlyFormatCodes() throws Exception {
		this.run(null);
		// Each & before a code shown here turns in either case, while &g, &z and a trailing & stay
		// as typed.
		assertEquals("\u00a70\u00a79\u00a7a\u00a7F\u00a7k\u00a7O\u00a7r\u00a7R&g&z&", this.plugin.parseChatFormat("&0&9&a&F&k&O&r&R&g&z&"));
	}
}
