// Stand-in of the Minecraft server's API.
package org.bukkit.configuration;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private Map<Object, Object> values = new LinkedHashMap<Object, Object>();

	private String header;

	/** Empty where the key holds no section, as the defaults from the jar's config.yml give. */
	public FileConfiguration getConfigurationSection(String path) {
		FileConfiguration section = new FileConfiguration();
		if (this.values.get(path) instanceof Map)
			section.values = (Map<Object, Object>) this.values.get(path);
		return section;
	}

	/**
	 * deep is ignored; Bukkit with true also lists nested keys under dotted paths.
	 */
	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> children = new LinkedHashMap<String, Object>();
		for (Map.Entry<Object, Object> entry : this.values.entrySet())
			children.put(String.valueOf(entry.getKey()), entry.getValue());
		return children;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(this.values.get(path));
	}

	public String getString(String path) {
		return Objects.toString(this.values.get(path), null);
	}

	/**
	 * The path is one flat key; Bukkit splits it at dots into nested sections and removes the key
	 * when value is null.
	 */
	public void set(String path, Object value) {
		this.values.put(path, value);
	}

	public FileConfiguration options() {
		return this;
	}

	/** Keeps no defaults, so there is no header to copy. */
	public FileConfiguration copyHeader(boolean copy) {
		return this;
	}

	public FileConfiguration header(String header) {
		this.header = header;
		return this;
	}

	/** A missing or empty file reads as empty. */
	public void load(File file) {
		try {
			this.values = file.exists() ? new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (this.values == null)
			this.values = new LinkedHashMap<Object, Object>();
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			Files.write(file.toPath(), ((this.header == null ? "" : "# " + this.header + "\n") + new Yaml(options).dump(this.values)).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
