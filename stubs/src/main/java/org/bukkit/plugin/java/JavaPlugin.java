// Stand-in for the Bukkit API's JavaPlugin: a plug-in loaded from a jar, with its data folder, its
// config.yml and its commands. setEnabled only runs onEnable or onDisable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private File dataFolder;
	private PluginDescriptionFile description;
	private URLClassLoader loader;
	private boolean enabled;

	public final void init(Server server, File dataFolder, PluginDescriptionFile description, URLClassLoader loader) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.description = description;
		this.loader = loader;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public String getName() {
		return description.getName();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/** The data folder's config.yml, else the jar's. */
	public FileConfiguration getConfig() {
		// Each call loads the file afresh, so values set on one returned configuration are gone on
		// the next call; Bukkit instead keeps one configuration until reloadConfig and uses the
		// jar's config.yml as its defaults.
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return YamlConfiguration.loadConfiguration(file);
		}
		try {
			return YamlConfiguration.loadConfiguration(new InputStreamReader(jarConfig(), "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream in = jarConfig()) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private InputStream jarConfig() throws IOException {
		return loader.findResource("config.yml").openStream();
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled) {
			return;
		}
		this.enabled = enabled;
		if (enabled) {
			onEnable();
		} else {
			onDisable();
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
