// Stand-in for the Bukkit 1.12 API (the host server), written for this project's plug-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML config read and written with snakeyaml. Dotted paths reach into sections; a path it
 * lacks is looked up in its defaults.
 */
public class FileConfiguration {
	private final Map<String, Object> root;
	private FileConfiguration defaults;

	public FileConfiguration() {
		this(new LinkedHashMap<String, Object>());
	}

	private FileConfiguration(Map<String, Object> root) {
		this.root = root;
	}

	/** Reads and closes the stream. */
	@SuppressWarnings("unchecked")
	public static FileConfiguration load(InputStream in) {
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			Object loaded = new Yaml().load(reader);
			return new FileConfiguration(loaded == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) keysAsText(loaded));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** YAML reads a key such as 1 as a number; paths name it as text. */
	private static Object keysAsText(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
			section.put(String.valueOf(entry.getKey()), keysAsText(entry.getValue()));
		}
		return section;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The value at the path, a section being a map, or null. */
	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	/** Any value as text, a section too, or null when unset. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int index = 0; index < keys.length - 1; index++) {
			if (!(section.get(keys[index]) instanceof Map)) {
				section.put(keys[index], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[index]);
		}
		section.put(keys[keys.length - 1], value);
	}
}
