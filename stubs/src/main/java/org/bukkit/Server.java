// Stand-in of the Minecraft server: loads the jars in plugins/ and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final List<Listener> listeners = new ArrayList<Listener>();

	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

	private final Map<String, CraftPlayer> players = new HashMap<String, CraftPlayer>();

	private final File folder;

	private final PrintStream out;

	private final CommandSender console;

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		this.console = new CommandSender("CONSOLE", out);
		this.console.op = true;
	}

	public static void main(String[] arguments) throws Exception {
		Server server = new Server(new File("."), new PrintStream(System.out, true, "UTF-8"));
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			try {
				server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }));
			} catch (Exception e) {
				e.printStackTrace(server.out);
			}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine())
			server.run(line);
		server.disable();
	}

	/** Creates the plug-in that the loader's plugin.yml names, and enables it. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = JavaPlugin.create(this, description, loader, new File(this.folder, "plugins/" + description.get("name")));
		this.plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void run(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].equals("op"))
				this.player(words[1]).op = true;
			else if (words[0].equals("click"))
				this.callEvent(new PlayerInteractEvent(this.player(words[1]), words[2].equals("air") ? null : new Block(new Location(Bukkit.getWorld("world"), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])))));
			else if (!(words[0].equals("as") && words.length > 2 ? this.command(this.player(words[1]), Arrays.copyOfRange(words, 2, words.length)) : this.command(this.console, words)))
				this.out.println("Unknown command");
		} catch (Exception e) {
			e.printStackTrace(this.out);
		}
	}

	private boolean command(CommandSender sender, String[] words) {
		for (JavaPlugin plugin : this.plugins)
			if (((Map<?, ?>) plugin.getDescription().get("commands")).containsKey(words[0])) {
				plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
				return true;
			}
		return false;
	}

	private CraftPlayer player(String name) {
		return this.players.computeIfAbsent(name, key -> new CraftPlayer(key, this.out));
	}

	public void disable() {
		for (JavaPlugin plugin : this.plugins)
			plugin.onDisable();
	}

	public void print(String line) {
		this.out.println(line);
	}

	/** The server manages the plug-ins itself. */
	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// The plug-in argument is ignored; Bukkit's plugin manager ties each handler to its
		// plug-in and refuses one that is not enabled.
		this.listeners.add(listener);
	}

	/** Calls each registered @EventHandler method whose parameter takes the event. */
	private void callEvent(Object event) throws Exception {
		for (Listener listener : this.listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1 && method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
	}
}
