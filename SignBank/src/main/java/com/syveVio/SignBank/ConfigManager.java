/*
 * Turns config.yml into interest, logging and bank-limit settings. The constructor first writes
 * the default file if none exists, then load() reads it through YMLSaveHelper and copies values
 * from the root map, rounding the percent through the plugin's listener, which must already exist.
 * Missing keys are added with defaults and the file is saved.
 */
package com.syveVio.SignBank;

import java.io.File;
import java.io.IOException;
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
	boolean useLog = true;
	double interestPercent = 1.01;
	int  maxBankAmount = 250000;
	/**
	 * Six hours in milliseconds, the same unit load() produces.
	 */
	long interestTimer = 6l * 3600000L;
	long nextInterest;
	
	String lang = "English";
	
	public ConfigManager(Plugin plugin, FileConfiguration c) {
		sb = (SignBank) plugin;
		config = c;

		checkConfig();
		load();
	}
	
	
	
	public void checkConfig() {
		File configFile = new File(sb.getDataFolder(),"config.yml");
		
		if(!configFile.exists())
			sb.saveDefaultConfig();
		
	}
	
	
	public void load() {
		YMLSaveHelper yml = null;
		try {
			yml = new YMLSaveHelper(new File(sb.getDataFolder(), "config.yml"));
			yml.load();
		}
		catch(Exception e) {
			// An unreadable or malformed file is left as it is, and the settings keep the defaults above.
			log.info("[SignBank] Error Loading Config File.");
			e.printStackTrace();
			return;
		}
		
		map = yml.getRoot();
		enableInterest = (Boolean) map.get("InterestEnabled");
		interestPercent = ((Number) map.get("InterestPercent")).doubleValue();
		interestPercent = sb.listener.roundDouble(interestPercent);
		
		Number n = (Number) map.get("InterestTimer");
		// An InterestTimer of 1.5 hours gives 1.5 × 3600000 = 5400000 ms.
		interestTimer = (long) (n.doubleValue() * 3600000L);
		
		// add keys missing from the config file and save it
		if(!map.containsKey("LastInterestDisbursed")) {
			// Each missing key triggers its own save of the whole map.
			map.put("LastInterestDisbursed", 0);
			try {
				yml.save();
			}
			catch(IOException e) {}
		}
		
		if(!map.containsKey("MaxBankAmount")) {
			map.put("MaxBankAmount", 250000);
			try {
				yml.save();
			}
			catch(IOException e) {}
		}
		
		if(!map.containsKey("LogTransactions")) {
			map.put("LogTransactions", true);
			try {
				yml.save();
			}
			catch(IOException e) {}
		}
		
		useLog = (Boolean) map.get("LogTransactions");
		// This is read after the defaults above are inserted, so the key is present.
		maxBankAmount = (Integer) map.get("MaxBankAmount");
	}
	
}
