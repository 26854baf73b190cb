// Stand-in of the Minecraft server's API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.HashMap;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile extends HashMap<String, Object> {

	public PluginDescriptionFile(InputStream in) {
		// No checks for name, main or version, unlike Bukkit.
		this.putAll(new Yaml().<HashMap<String, Object>>load(in));
	}

	public String getVersion() {
		return String.valueOf(this.get("version"));
	}
}
