/*
 * Reads the plugin's interest settings from config.yml in the data folder, writing the bundled
 * default file first if none exists. The constructor runs that check and then load, so each field
 * holds either the file's value or the default set on it. The timer is stored in milliseconds
 * while the file gives hours.
 */
package com.syveVio.SignBank;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class ConfigManager {
	Logger log = Logger.getLogger("Minecraft");
	SignBank sb;
	FileConfiguration config;
	LinkedHashMap<String, Object> map;
	boolean enableInterest = true;
	double interestPercent = 1.01;
	long interestTimer = 6 * 3600000L;
	String lang = "English";
	public ConfigManager(Plugin plugin,
			FileConfiguration config){
			sb = (SignBank) plugin;
			this.config = config;
			checkConfig();
			load();
		}
		
		public void checkConfig(){
			File f = new File (sb.getDataFolder(), "config.yml");
				if (!f.exists()){
				sb.saveDefaultConfig();
			}
		}
		
		public void load(){
			YMLSaveHelper yml = null;
			try {
				yml = new YMLSaveHelper(new File(
					sb.getDataFolder(), "config.yml"));
				yml.load();
			} catch (Exception e) {
				// An unreadable or malformed file is left as it is, and the settings keep the defaults above.
				log.info("[SignBank] Error Loading Config File.");
				e.printStackTrace();
				return;
			}
				map = yml.getRoot();
				enableInterest = (Boolean) map.get("InterestEnabled");
				interestPercent = ((Number) map.get("InterestPercent")).doubleValue();
				// The plugin's listener is used here, so SignBank must create it before building
				// this manager.
				interestPercent = sb.listener.roundDouble(interestPercent);
				Number n = (Number) map.get("InterestTimer");
				// hours to milliseconds
				interestTimer = (long) (n.doubleValue() * 3600000L);
			
					
	}

}
