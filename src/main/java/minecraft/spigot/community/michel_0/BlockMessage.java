/*
 * Loads clicked-block messages from config.yml when the plugin is enabled and lets players add or
 * remove them with the blockmessage command. At enable, each entry under blocks, keyed as X_Y_Z,
 * becomes a Location in the configured world paired with its formatted message. The whole map is
 * handed to the BlockMessageEvents listener, which is then registered. The add and remove commands
 * edit both the listener's in-memory map and the saved config, so a change takes effect at once
 * and survives a restart.
 */
package minecraft.spigot.community.michel_0;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The BlockMessageClass that does, well a lot.
 * <p>
 * <p>
 * Its the Class that manages the Loading of the Configuration and Attaching
 * the Events, aswell as Realising the commands
 *
 */
public class BlockMessage extends JavaPlugin {

	/**
	 * The permission-check flag is read once, when the plugin object is built, and passed as a
	 * plain boolean, so later edits to that setting do not reach the listener.
	 */
	private BlockMessageEvents blockMsgEvents = new BlockMessageEvents(this.getConfig().getBoolean("permission-check"));

	public void onEnable() {

		//Loading the config.yml
		this.saveDefaultConfig();
		// Reading the file back after writing the default makes getConfig reflect what is on disk.
		this.reloadConfig();

		// getValues(false) returns only the direct children of blocks, one entry per coordinate
		// key with its raw message.
		Map<String, Object> blocks = this.getConfig().getConfigurationSection("blocks").getValues(false);

		//Checking, if the config.yml is not corrupted
		if (blocks != null && this.getConfig().getString("world") != null) {

			// An empty blocks section is reported as invalid.
			if (!blocks.isEmpty()) {

				HashMap<Location, String> messages = new HashMap<Location, String>();

				// Each key is split on underscores into X, Y and Z; for example 10_64_-5 gives
				// x=10, y=64, z=-5. A key without three integer parts makes parseInt or the array
				// index throw.
				for (String coordinates : blocks.keySet()) {

					// With attach-prefix on, the formatted prefix is prepended, except for
					// messages starting with JSON:, which the listener sends as raw chat
					// components.
					if (this.getConfig().getBoolean("attach-prefix") && !((String) blocks.get(coordinates)).startsWith("JSON:"))
						messages.put(new Location(Bukkit.getWorld(this.getConfig().getString("world")), Integer.parseInt(coordinates.split("_")[0]), Integer.parseInt(coordinates.split("_")[1]), Integer.parseInt(coordinates.split("_")[2])), parseChatFormat(this.getConfig().getString("prefix")) + parseChatFormat((String) blocks.get(coordinates)));
					else
						messages.put(new Location(Bukkit.getWorld(this.getConfig().getString("world")), Integer.parseInt(coordinates.split("_")[0]), Integer.parseInt(coordinates.split("_")[1]), Integer.parseInt(coordinates.split("_")[2])), parseChatFormat((String) blocks.get(coordinates)));

				}

				this.getLogger().info("Listening for " + blocks.size() + " Blocks.");
				this.blockMsgEvents.setBlocks(messages);
			} else {
				this.getLogger().info("Invalid config.yml");
			}
			// The listener is registered whenever blocks and world are present, even if the map is
			// empty, so blocks added later by command still respond.
			this.getServer().getPluginManager().registerEvents(this.blockMsgEvents, this);
		} else {
			this.getLogger().info("Invalid config.yml");
		}

		this.getLogger().info("Costum Block Message Plugin Enabled");

	}

	public void onDisable() {
		this.getLogger().info("Costum Block Message Plugin Disabled");
	}

	/**
	 * Used to add/remove blocks from the config.yml and events
	 *
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] arguments) {

		if (arguments.length > 0) {
			switch (arguments[0]) {
				case "add": {

					if (sender.hasPermission("blockmessage.add")) {

						// Needs the subcommand, three coordinates and at least one word; words
						// from index 4 on are joined with single spaces, so add 10 64 -5 Hello
						// world stores Hello world.
						if (arguments.length >= 5) {

							Map<String, Object> blocks = this.getConfig().getConfigurationSection("blocks").getValues(false);
							String newMessage = "";

							for (int i = 4; i < arguments.length; i++) {

								newMessage = newMessage + arguments[i];

								if (i + 1 != arguments.length)
									newMessage = newMessage + " ";

							}

							Location location = new Location(Bukkit.getWorld(this.getConfig().getString("world")), Integer.parseInt(arguments[1]), Integer.parseInt(arguments[2]), Integer.parseInt(arguments[3]));

							// The raw, unformatted text goes into the config under the same X_Y_Z
							// key format that onEnable parses; an existing key is overwritten.
							blocks.put(arguments[1] + "_" + arguments[2] + "_" + arguments[3], newMessage);

							this.getConfig().set("blocks", blocks);
							this.getConfig().options().copyHeader(false);
							this.getConfig().options().header("https://plugins.example/block-messages/");
							// Saving then reloading keeps the in-memory config in step with the
							// file; the header options are set just before so they are written
							// with it.
							this.saveConfig();
							this.reloadConfig();

							// Formatting and the prefix are applied only to the copy held by the
							// listener, mirroring what onEnable does for loaded entries.
							newMessage = parseChatFormat(newMessage);

							if (this.getConfig().getBoolean("attach-prefix") && !newMessage.startsWith("JSON:"))
								newMessage = parseChatFormat(this.getConfig().getString("prefix")) + newMessage;


							//Adding a new block, that is not loaded through the config
							this.blockMsgEvents.addBlock(location, newMessage);

							sender.sendMessage("[\u00a77\u00a7oBlock\u00a78\u00a7oMessage\u00a7r]\u00a7o Added new Block to the Configuration!");

						} else {
							sender.sendMessage("[\u00a77\u00a7oBlock\u00a78\u00a7oMessage\u00a7r]\u00a7o Syntax: /blockmessage add <X> <Y> <Z> <Message>");
						}

					} else {
						sender.sendMessage("[\u00a77\u00a7oBlock\u00a78\u00a7oMessage\u00a7r]\u00a7o You aren't permitted to do this!");
					}
					break;
				}
				case "remove": {

					if (sender.hasPermission("blockmessage.remove")) {

						if (arguments.length == 4) {

							// The block is removed from the listener first, and the config is
							// rewritten only when that map held a message at the location.
							if (this.blockMsgEvents.removeBlock(new Location(Bukkit.getWorld(this.getConfig().getString("world")), Integer.parseInt(arguments[1]), Integer.parseInt(arguments[2]), Integer.parseInt(arguments[3])))) {

								Map<String, Object> blocks = this.getConfig().getConfigurationSection("blocks").getValues(false);
								blocks.remove(arguments[1] + "_" + arguments[2] + "_" + arguments[3]);
								this.getConfig().set("blocks", blocks);
								this.getConfig().options().copyHeader(false);
								this.getConfig().options().header("https://plugins.example/block-messages/");
								this.saveConfig();
								this.reloadConfig();
								sender.sendMessage("[\u00a77\u00a7oBlock\u00a78\u00a7oMessage\u00a7r]\u00a7o Removed Block Message.");

							} else {
								sender.sendMessage("[\u00a77\u00a7oBlock\u00a78\u00a7oMessage\u00a7r]\u00a7o Could not find a message here.");
							}

						} else {
							sender.sendMessage("[\u00a77\u00a7oBlock\u00a78\u00a7oMessage\u00a7r]\u00a7o Syntax: /blockmessage remove <X> <Y> <Z>");
						}

					} else {
						sender.sendMessage("[\u00a77\u00a7oBlock\u00a78\u00a7oMessage\u00a7r]\u00a7o You aren't permitted to do this!");
					}

					break;
				}
				default: {
					sender.sendMessage("[\u00a77\u00a7oBlock\u00a78\u00a7oMessage\u00a7r]\u00a7o Syntax: /blockmessage <add|remove> <...>");
				}
			}

		} else {
			sender.sendMessage("[\u00a77\u00a7oBlock\u00a78\u00a7oMessage\u00a7r]\u00a7o Block Message v" + this.getDescription().getVersion() + " by PluginAuthor");
			sender.sendMessage("[\u00a77\u00a7oBlock\u00a78\u00a7oMessage\u00a7r]\u00a7o Syntax: /blockmessage <add|remove> <...>");
		}

		// Returning true in every branch means Bukkit never prints the plugin.yml usage text; each
		// branch sends its own syntax help instead.
		return true;
	}

	/**
	 * Helps to parse the chat format
	 *
	 * @param message The message, that may contain & with codes to adjust the chat format
	 * @return The adjusted message
	 */
	public String parseChatFormat(String message) {

		// Each & is visited in turn; when the next character is a color or style code, the & is
		// replaced by a section sign. The replacement keeps the length unchanged, so searching on
		// from index + 1 stays correct. Example: &aHi &z becomes §aHi &z, since z is not a code,
		// and a trailing & is left as is.
		int index = message.indexOf('&');
		while (index != -1) {
			if (index + 1 < message.length()) {
				switch (message.charAt(index + 1)) {
					case 'r':
					case 'R':
					case 'a':
					case 'A':
					case 'b':
					case 'B':
					case 'c':
					case 'C':
					case 'd':
					case 'D':
					case 'e':
					case 'E':
					case 'f':
					case 'F':
					case '0':
					case '1':
					case '2':
					case '3':
					case '4':
					case '5':
					case '6':
					case '7':
					case '8':
					case '9':
					case 'l':
					case 'L':
					case 'm':
					case 'M':
					case 'n':
					case 'N':
					case 'o':
					case 'O':
					case 'k':
					case 'K':
						message = message.substring(0, index) + '\u00a7' + message.substring(index + 1);
				}
			}
			index = message.indexOf('&', index + 1);
		}
		return message;
	}
}
