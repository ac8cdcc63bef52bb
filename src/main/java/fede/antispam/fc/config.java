package fede.antispam.fc;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * config.yml in the plugin folder, copied from the jar when missing. badw uses it for badwords.yml.
 */
public class config extends YamlConfiguration {

	private static config instance;

	private File file;

	public config() {
		this("config.yml");
		instance = this;
	}

	config(String name) {
		file = new File(Main.instance.getDataFolder(), name);
		reload();
	}

	public static config getConfig() {
		return instance;
	}

	public void reload() {
		if (!file.exists()) {
			Main.instance.saveResource(file.getName(), false);
		}
		try {
			load(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save() {
		try {
			save(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
