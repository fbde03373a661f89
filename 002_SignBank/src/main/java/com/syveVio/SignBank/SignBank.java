/*
 * Bukkit plugin that keeps bank entries and per-player money and experience balances in maps read
 * from YAML files in its data folder. onEnable builds the listener, loads the settings, creates
 * the folders and seed files and reads them into the three maps. It then looks up Vault's economy
 * and permission services and, if interest is on, starts a timer that runs BankInterest at the
 * configured period. onDisable cancels that timer, and the sb config command sends a version and
 * author line to players.
 */
package com.syveVio.SignBank;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SignBank extends JavaPlugin {
	/**
	 * Made by each startInterest. It only stores the plugin; balances and settings are read when
	 * the task runs, after onEnable has loaded them.
	 */
	BankInterest bankInterest = null;
	Timer timer = null;
	Logger log = Logger.getLogger("Minecraft");
	FileConfiguration config;
	YMLSaveHelper yml = null;
	String version;
	/**
	 * loadInFiles replaces this with the root map read from Banks.yml. An IOException stops
	 * loadInFiles, so this map and any read after it keep their empty maps.
	 */
	protected LinkedHashMap<String, Object> bankList = new LinkedHashMap<String, Object>();
	protected LinkedHashMap<String, Object> xpAccounts = new LinkedHashMap<String, Object>();
	protected LinkedHashMap<String, Object> moneyAccounts = new LinkedHashMap<String, Object>();
	protected ConfigManager cManager;
	protected PluginManager pm = null;
	
	protected Permission perms = null;
	/**
	 * Static, so it is reached through the class rather than the instance; it stays null until
	 * setupEconomy finds a Vault provider.
	 */
	protected static Economy econ = null;
	
	
	
	File dataFolder;
	File saveFolder;

	SignBankListener listener = null;

	public void onDisable() {
		// Ends the interest timer's thread, which would otherwise go on paying interest.
		if (timer != null) {
			timer.cancel();
		}
		log.info("[SignBank] Disabled.");
	}

	public void onEnable() {
		version = this.getDescription().getVersion();
		
		// Built before ConfigManager, whose load rounds the interest percent through this
		// listener.
		listener = new SignBankListener(this);
		pm = getServer().getPluginManager();
		dataFolder = this.getDataFolder();
		saveFolder = new File(dataFolder, "Accounts");
		config = getConfig();
		cManager = new ConfigManager(this, config);

		// mkdir makes only the last folder level, so the data folder is made before its Accounts
		// subfolder.
		if (!dataFolder.exists()) {
			dataFolder.mkdir();
		}

		if (!saveFolder.exists()) {
			saveFolder.mkdir();
		}
		
		pm.registerEvents(listener, this);
		// Runs before loadInFiles so each file it reads exists, holding at least its seed line.
		checkFiles();
		loadInFiles();
		checkVault(pm);
		// Without Vault the plugin is disabled by now, and no interest timer is started.
		if (!isEnabled()) {
			return;
		}
		
		if (cManager.enableInterest){
			startInterest();
			log.info("[SignBank] Interest Enabled.");
		} else {
			log.info("[SignBank] Interest not Enabled.");
		}

		
		
		log.info("[SignBank] Successfully Enabled.");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
		// Console senders and any other command return false, which Bukkit treats as a usage
		// error.
		if (cmd.getName().equalsIgnoreCase("sb") && (sender instanceof Player)) {
			if (args.length > 0 && args[0].equalsIgnoreCase("config")) {
				// This local hides the version field taken from the plugin description, so the
				// message shows this literal.
				String version = "1.0";
				String author = "ExampleAuthor";
				
				sender.sendMessage(ChatColor.GOLD + "SignBank:" 
						+ ChatColor.DARK_GREEN + " Version " + version);
				sender.sendMessage(ChatColor.GOLD + "SignBank:"
						+ ChatColor.DARK_GREEN + " Created By: " + author);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reports whether a permission provider is registered, but checkVault ignores the result, so
	 * perms can stay null.
	 */
	private boolean setupPermissions() {
        RegisteredServiceProvider<Permission> permissionProvider = getServer()
                .getServicesManager().getRegistration(Permission.class);
        if (permissionProvider != null) {
            perms = permissionProvider.getProvider();
        }
        return (perms != null);
    }

    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer()
                .getServicesManager().getRegistration(
                        net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            econ = economyProvider.getProvider();
        }

        return (econ != null);
    }

	private void checkFiles(){
		File f = new File (dataFolder, "Banks.yml");
		// A one-line seed is written only when the file is missing; an existing file is left as it
		// is.
		if (!f.exists()){
			try{
				f.createNewFile();
				FileOutputStream fout = new FileOutputStream(f);
				OutputStreamWriter osw = new OutputStreamWriter(fout);
				try {
					osw.write("0;0;0: default (DO NOT DELETE!)");
				} finally {
					osw.close();
				}
			} catch (IOException e)
			{
				// The failure is only logged, and loadInFiles then meets the missing or partly
				// written file.
				log.info("Exception Thrown");
			}
		}
		
		
		f = new File(saveFolder, "MoneyAccounts.yml");
		if (!f.exists()){
			try{
				f.createNewFile();
				FileOutputStream fout = new FileOutputStream(f);
				OutputStreamWriter osw = new OutputStreamWriter(fout);
				try {
					osw.write("default: 0.0 (DO NOT DELETE!)");
				} finally {
					osw.close();
				}
			} catch (IOException e)
			{
				log.info("Exception Thrown");
			}
		}

		f = new File(saveFolder, "XpAccounts.yml");
		if (!f.exists()){
			try{
				f.createNewFile();
				FileOutputStream fout = new FileOutputStream(f);
				OutputStreamWriter osw = new OutputStreamWriter(fout);
				try {
					osw.write("default: 0 (DO NOT DELETE!)");
				} finally {
					osw.close();
				}
			} catch (IOException e)
			{
				log.info("Exception Thrown");
			}
		}
	}
	/**
	 * Each YMLSaveHelper's root map becomes the live map itself. The files are read in this order,
	 * and the helper field ends on the experience file.
	 */
	private void loadInFiles(){
		try {
			yml = new YMLSaveHelper(new File(dataFolder, "Banks.yml"));
			yml.load();
			bankList = yml.getRoot();
			yml = new YMLSaveHelper(new File(saveFolder, "MoneyAccounts.yml"));
			yml.load();
			moneyAccounts = yml.getRoot();
			yml = new YMLSaveHelper(new File(saveFolder, "XpAccounts.yml"));
			yml.load();
			xpAccounts = yml.getRoot();
					
		} catch (IOException e)
		{
			log.info("Exception Thrown");
		}
	}
	
	private void checkVault(PluginManager pm){
		Plugin p = pm.getPlugin("Vault");
		// Having Vault installed does not ensure providers, so econ and perms stay null when none
		// are registered.
		if (p != null){
			setupEconomy();
			setupPermissions();
	} else {
		log.info("[SignBank] Vault is required for SignBank, Install Vault.");
		log.info("[SignBank] Disabling SignBank");
		this.setEnabled(false);
		}
	}
	protected void saveYML(){
		
	}
	/**
	 * A TimerTask can be scheduled only once, so each start makes a new task on a new timer, which
	 * onDisable cancels.
	 */
	public void startInterest(){
		timer = new Timer();
		bankInterest = new BankInterest(this);
		// The schedule is set on a short-lived thread, and the Timer's own thread then runs
		// BankInterest first after one period and then once every period. With the 6-hour default
		// that is every 21,600,000 ms. A period of 0 or less makes scheduleAtFixedRate throw on
		// this thread, so no interest runs.
		new Thread(new Runnable() {
			@Override
			public void run()  {
				timer.scheduleAtFixedRate(bankInterest, cManager.interestTimer, cManager.interestTimer);
				
			}

		}).start();
	}

}
