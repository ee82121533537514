// Stand-in for Bukkit's FileConfiguration, kept as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> map;

	public FileConfiguration(Map<String, Object> map) {
		this.map = map;
	}

	public static FileConfiguration load(File file) {
		Map<String, Object> map = null;
		if (file.exists()) {
			try (Reader reader = new FileReader(file)) {
				map = new Yaml().load(reader);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return new FileConfiguration(map == null ? new LinkedHashMap<String, Object>() : map);
	}

	public void save(File file) {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(map, writer);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.", 2);
		if (keys.length > 1) {
			if (!(map.get(keys[0]) instanceof Map)) {
				map.put(keys[0], new LinkedHashMap<String, Object>());
			}
			getConfigurationSection(keys[0]).set(keys[1], value);
		} else if (value == null) {
			map.remove(path);
		} else {
			map.put(path, value);
		}
	}

	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public FileConfiguration getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new FileConfiguration((Map<String, Object>) value) : null;
	}

	/**
	 * The deep flag is ignored and the backing map itself is returned, whereas Bukkit returns a
	 * new map.
	 */
	public Map<String, Object> getValues(boolean deep) {
		return map;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
}
