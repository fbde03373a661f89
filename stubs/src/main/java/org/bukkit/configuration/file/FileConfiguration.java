// Stand-in for the Bukkit API's FileConfiguration: top-level keys of a YAML file, on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public int getInt(String path) {
		Object value = map.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public long getLong(String path) {
		Object value = map.get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public List<?> getList(String path) {
		Object value = map.get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	public void set(String path, Object value) {
		map.put(path, value);
	}

	/**
	 * Bukkit's save creates any missing parent folders first; this one fails when the folder is
	 * missing.
	 */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			new Yaml(options).dump(map, writer);
		}
	}
}
