// Stand-in of the Minecraft server's API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private static Server loadingServer;

	private static PluginDescriptionFile loadingDescription;

	private static File loadingFolder;

	private final Server server = loadingServer;

	private final PluginDescriptionFile description = loadingDescription;

	private final File configFile = new File(loadingFolder, "config.yml");

	private final FileConfiguration config = new FileConfiguration();

	private final Logger logger = new Logger(null, null) {
		public void log(LogRecord record) {
			JavaPlugin.this.server.print("[" + JavaPlugin.this.description.get("name") + "] " + record.getMessage());
		}
	};

	/** Creates the main class; its fields, and so its subclass's, find what is set here. */
	public static JavaPlugin create(Server server, PluginDescriptionFile description, ClassLoader loader, File dataFolder) throws Exception {
		loadingServer = server;
		loadingDescription = description;
		loadingFolder = dataFolder;
		return (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
	}

	public JavaPlugin() {
		// Loads config.yml here, before onEnable; Bukkit loads it on the first getConfig call, so
		// it reads a file that saveDefaultConfig copied, which this stub does not.
		this.reloadConfig();
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] arguments);

	public FileConfiguration getConfig() {
		return this.config;
	}

	public void saveDefaultConfig() {
		try {
			if (!this.configFile.exists()) {
				this.configFile.getParentFile().mkdirs();
				Files.copy(this.getClass().getResourceAsStream("/config.yml"), this.configFile.toPath());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void reloadConfig() {
		// No defaults from the jar's config.yml are attached, as Bukkit's reloadConfig does.
		this.config.load(this.configFile);
	}

	public void saveConfig() {
		this.config.save(this.configFile);
	}

	public Logger getLogger() {
		return this.logger;
	}

	public Server getServer() {
		return this.server;
	}

	public PluginDescriptionFile getDescription() {
		return this.description;
	}
}
