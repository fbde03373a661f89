// Stand-in for the Bukkit API's YamlConfiguration: loading never throws; a missing file, or one
// whose top is not a map, gives an empty configuration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		try {
			return loadConfiguration(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		} catch (IOException e) {
			return new YamlConfiguration();
		}
	}

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader r = reader) {
			Object top = new Yaml().load(r);
			if (top instanceof Map) {
				config.map.putAll((Map<String, Object>) top);
			}
		} catch (Exception e) {
			// unreadable or not YAML: empty
		}
		return config;
	}
}
