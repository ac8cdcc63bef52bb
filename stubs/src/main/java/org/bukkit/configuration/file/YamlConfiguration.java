// Stand-in for the Bukkit API: top-level keys only, through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private Map<String, Object> values;

	public void load(File file) throws IOException {
		try (Reader in = Files.newBufferedReader(file.toPath())) {
			// An empty file leaves values null here, so later reads throw; Bukkit loads it as an
			// empty configuration.
			values = new Yaml().load(in);
		}
	}

	public void save(File file) throws IOException {
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml().dump(values, out);
		}
	}

	public String getString(String key) { return values.containsKey(key) ? String.valueOf(values.get(key)) : null; }

	public int getInt(String key) { return values.get(key) instanceof Number ? ((Number) values.get(key)).intValue() : 0; }

	/** A new list each call. */
	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<>();
		for (Object item : (List<?>) values.getOrDefault(key, list)) {
			list.add(String.valueOf(item));
		}
		return list;
	}

	public void set(String key, Object value) { values.put(key, value); }
}
