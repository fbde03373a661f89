/*
 * Runs a Bukkit bank plugin that keeps bank signs, per-player money and XP balances, a transaction
 * log and a user list in memory maps, filled at enable from plain "key: value" files in the data
 * folder. The maps are written back by a repeating save task, on disable, and by the save command.
 * onEnable sets things up in a fixed order: folders, empty files, loading, Vault lookup (which
 * disables the plugin when Vault is absent), the optional MC Channels hook, the save task, then
 * interest. The /sb command reads and edits the same maps. Interest is timed from
 * LastInterestDisbursed in config.yml, so its period carries across restarts.
 */
package com.syveVio.SignBank;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SignBank extends JavaPlugin{

	/**
	 * Shared server logger used for every status and error line the plugin prints.
	 */
	Logger log = Logger.getLogger("Minecraft");

	//Configuration
	FileConfiguration config;

	//Variables
	String version;

	//Lists
	protected ConcurrentHashMap<String,Bank> bankList = new ConcurrentHashMap<String,Bank>();
	/**
	 * Player name to XP amount, kept as a whole-number string because loadAccounts cuts off any
	 * fractional part.
	 */
	protected ConcurrentHashMap<String,String> xpAccounts = new ConcurrentHashMap<String,String>();
	/**
	 * Player name, in its stored spelling, to balance as a string such as "100.0"; commands find
	 * names by case-insensitive scans and parse the value on each use.
	 */
	protected ConcurrentHashMap<String,String> moneyAccounts = new ConcurrentHashMap<String,String>();
	/**
	 * Used as a set: key and value are both the user name. Filled from the "Users" list in
	 * perms.yml and written back by savePerms.
	 */
	protected ConcurrentHashMap<String,String> permList = new ConcurrentHashMap<String,String>();
	/**
	 * Entries from the "Logs" list in Logs.yml; saveLog writes this list back as a whole.
	 */
	protected LinkedList<String> logFile = new LinkedList<String>();

	//Config
	protected ConfigManager cManager;

	//Other
	protected PluginManager pm = null;

	//Permissions
	protected Permission perms = null;
	/**
	 * Static and set only by setupEconomy when Vault offers an economy provider; stays null
	 * otherwise.
	 */
	protected static Economy econ = null;

	//Runnables
	Runnable bankInterest = null;
	/**
	 * Scheduler id of the interest task, -1 until startInterest runs; onDisable and "interest
	 * disburse" cancel by this id.
	 */
	int interestID = -1;

	//Files
	File dataFolder;
	/**
	 * The "Accounts" subfolder inside dataFolder, holding the money, XP, log and perms files.
	 */
	File saveFolder;
	File configFile;

	/**
	 * Built in onEnable; onCommand also asks it for a player's level in the balance reply.
	 */
	SignBankListener listener = null;

	//Saving
	public Runnable save = null;
	/**
	 * Scheduler id returned in setupRunnables for the repeating save task.
	 */
	public int saveID = -1;

	/**
	 * Cancels interest before the final save. Only the money and XP files are written here; banks,
	 * logs and perms are saved by their own methods.
	 */
	public void onDisable(){

		getServer().getScheduler().cancelTask(interestID);
		saveAccounts();

		log.info("[SignBank] Disabled.");

	}

	public void onEnable(){

		//Get Config File Details
		version = this.getDescription().getVersion();

		// Created first because it needs the plugin reference; it is registered with the server a
		// few steps later.
		listener = new SignBankListener(this);

		//Get Manager
		pm = getServer().getPluginManager();

		dataFolder = this.getDataFolder();
		configFile = new File(dataFolder, "config.yml");
		saveFolder = new File(dataFolder, "Accounts");
		// cManager is built from this config before any file is read, because its useLog and
		// enableInterest flags decide what loadInFiles loads.
		config = this.getConfig();

		cManager = new ConfigManager(this,config);

		// dataFolder must exist before saveFolder, which sits inside it, and both must exist
		// before checkFiles creates files in them.
		if(!dataFolder.exists())dataFolder.mkdir();
		if(!saveFolder.exists())saveFolder.mkdir();

		// Registered before the Vault check, so this registration happens even on an enable that
		// ends disabled.
		pm.registerEvents(listener, this);

		// Creates any missing files so the readers in loadInFiles find something to open.
		checkFiles();
		loadInFiles();
		checkVault(pm);
		// Without Vault the plugin is disabled by now, and nothing more is started.
		if(!isEnabled()) return;
		// Runs only once Vault was found and the plugin is still enabled.
		checkMCChannels(pm);
		// The save task starts even when interest is off.
		setupRunnables();

		if(cManager.enableInterest){
			startInterest();
			log.info("[SignBank] Interest Enabled.");
		}else{
			log.info("[SignBank] Interest not Enabled.");
		}

		//Say Done
		log.info("[SignBank] Successfully Enabled.");
	}

	public void reload(){

		// Runs onDisable, which saves the accounts, and onEnable through the plugin manager, which
		// drops the old listeners and tasks in between. Files are read again into the existing maps,
		// so entries removed from a file stay in memory.
		pm.disablePlugin(this);
		pm.enablePlugin(this);

	}

	public void setupRunnables(){


		//Every 2 minutes, writes data to file.
		save = new Runnable(){
			@Override
			public void run() {
				saveAccounts();
			}
		};

		// At 20 ticks a second, the first save comes after 1,200 ticks (60 s) and later saves
		// every 2,400 ticks (120 s).
		saveID = getServer().getScheduler().scheduleSyncRepeatingTask(this, save, 20*60, 20*120);

	}

	/**
	 * Only players may run it. It branches on the argument count, 0 to 3. It returns false for a
	 * console sender or an unknown command name, and true otherwise, including for unmatched
	 * subcommands.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player)sender;

		// "sb" must match exactly, while "SignBank" is matched ignoring case.
		if(cmd.getName().equals("sb") || cmd.getName().equalsIgnoreCase("SignBank")){

			if(args.length == 0){
				//HELP
				p.sendMessage(ChatColor.DARK_GREEN+"======= Sign Bank v"+this.getDescription().getVersion()+" =======");
				p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" interest");

				if(perms.has(p, "sb.admin")){
					p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" interest disburse");
				}

				p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" balance");
				p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" top");

				if(perms.has(p, "sb.admin") || perms.has(p, "sb.see")){
					p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" see <playername>");
				}
				//ADMIN

				if(perms.has(p, "sb.admin")){
					p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" reload");
				}

				if(perms.has(p, "sb.admin") || perms.has(p, "sb.account.edit")){
					p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" take <playername> <amount>");
					p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" give <playername> <amount>");
					p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" set <playername> <amount>");
				}
			}else if(args.length == 1){

				if(args[0].equalsIgnoreCase("interest")){

					// Splits the milliseconds left into parts. For 5,430,000 ms: hours = 1,
					// remainder 1,830,000 gives minutes = 30, remainder 30,000 gives seconds = 30,
					// so the text is "1 hour, 30 minutes, 30 seconds".
					long untilNextInterest = cManager.nextInterest - System.currentTimeMillis();
					int hours = (int)(untilNextInterest/(60*60*1000));
					long remainder = untilNextInterest%(60*60*1000);
					int minutes = (int)(remainder/(60*1000));
					remainder = remainder%(60*1000);
					int seconds = (int)(remainder/(1000));
					remainder = remainder%(1000);
					String hour = "";
					String min = "";
					String sec = "";

					// A zero part stays an empty string; the minute and second parts carry their
					// own leading ", ".
					if(hours != 0){
						if(hours == 1){
							hour = hours+" hour";
						}else{
							hour = hours+" hours";
						}
					}
					if(minutes != 0){
						if(minutes == 1){
							min = ", "+minutes+" minute";
						}else{
							min = ", "+minutes+" minutes";
						}
					}
					if(seconds != 0){
						if(seconds == 1){
							sec = ", "+seconds+" second";
						}else{
							sec = ", "+seconds+" seconds";
						}
					}




					// interestTimer is in milliseconds and is divided with integer division, so
					// 5,400,000 shows as 1 hour.
					sender.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+"Interest Rate = "+ChatColor.WHITE+cManager.interestPercent+"%"+ChatColor.DARK_GREEN+", " +
							"Interest Disbursed Every "+ChatColor.WHITE+((int)cManager.interestTimer/(1000*60*60))+ChatColor.DARK_GREEN+" hours. The next disbursion will be in: "+ChatColor.WHITE+hour+min+sec+ChatColor.DARK_GREEN+".");					

				}else if(args[0].equalsIgnoreCase("balance")){

					// Looked up by the sender's exact name; with no account the string
					// concatenation shows "null".
					sender.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+"Balance: "+ChatColor.WHITE+moneyAccounts.get(sender.getName())+" "+ChatColor.DARK_GREEN+econ.currencyNamePlural()+", "
							+ChatColor.WHITE+listener.getMaxLevel(p)+ChatColor.DARK_GREEN+" Levels.");

				}else if(args[0].equalsIgnoreCase("top")){

					// At most five names, richest first.
					String[] top = sortTopAccounts();

					for(String s : top){
						sender.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+s+": "+moneyAccounts.get(s)+econ.currencyNamePlural());
					}

					//HELP COMMAND				
				}else if(args[0].equalsIgnoreCase("?") || args[0].equalsIgnoreCase("help")){

					//HELP
					p.sendMessage(ChatColor.DARK_GREEN+"======= Sign Bank v"+this.getDescription().getVersion()+" =======");
					p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" interest");

					if(perms.has(p, "sb.admin")){
						p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" interest disburse");
					}

					p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" balance");
					p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" top");

					if(perms.has(p, "sb.admin") || perms.has(p, "sb.see")){
						p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" see <playername>");
					}
					//ADMIN

					if(perms.has(p, "sb.admin")){
						p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" reload");
					}

					if(perms.has(p, "sb.admin") || perms.has(p, "sb.account.edit")){
						p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" take <playername> <amount>");
						p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" give <playername> <amount>");
						p.sendMessage(ChatColor.DARK_GREEN+"/sb"+ChatColor.GOLD+" set <playername> <amount>");
					}

					//SAVE COMMAND
				}else if(args[0].equalsIgnoreCase("save")){

					// Saving to disk by command needs sb.admin.
					if(!perms.has(p, "sb.admin")){
						p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+"You don't have permission to use this command.");
						return true;
					}

					saveAccounts();
					p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+"Saved Successfully.");

					//RELOAD COMMAND
				}else if(args[0].equalsIgnoreCase("reload")){

					if(!perms.has(p, "sb.admin")){
						p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+"You don't have permission to use this command.");
						return true;
					}

					// The plugin is disabled and enabled again before this message is sent.
					reload();
					p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+"Reloaded Successfully.");

					//CONFIG COMMAND
				}else if(args[0].equalsIgnoreCase("config")){

					sender.sendMessage(ChatColor.GOLD+"SignBank:"+ChatColor.DARK_GREEN+" Version "+version);
					// Needs at least one author listed in the plugin description, since it reads
					// index 0.
					sender.sendMessage(ChatColor.GOLD+"SignBank:"+ChatColor.DARK_GREEN+" Created By: "+this.getDescription().getAuthors().get(0));

				}			

			}else if(args.length == 2){	

				if(args[0].equalsIgnoreCase("see")){

					if(!perms.has(p, "sb.see") && !perms.has(p, "sb.admin")){
						p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+"You don't have permission to use this command.");
						return true;
					} 

					// The stored spelling s is what the reply shows, not the typed name.
					String lowerName = args[1].toLowerCase();					

					for(String s : moneyAccounts.keySet()){

						String key = s.toLowerCase();

						if(lowerName.equals(key)){

							String money = ""+moneyAccounts.get(s);
							sender.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+s+"'s Balance: "+money+" "+econ.currencyNamePlural()+".");
							return true;

						}

					}

					// Reached when the scan finds no key equal to the typed name, ignoring case.
					p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+args[1]+" does not have an Account.");		
					return true;

				}if(args[0].equalsIgnoreCase("interest")){

					// Any other second word after "interest" falls through and returns true
					// without a reply.
					if(args[1].equalsIgnoreCase("disburse")){

						if(!perms.has(p, "sb.admin")){
							p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+"You don't have permission to use this command.");
							return true;
						} 

						//Disburse Interest
						this.getServer().getScheduler().cancelTask(interestID);

						// Read fresh from disk so that only this key changes in the saved file.
						YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));				
						// With 0 stored, startInterest sees an elapsed time of the whole current
						// clock, far beyond the timer, so remaining is 0. BankInterest then runs
						// at once and afterwards every timer period.
						config.set("LastInterestDisbursed", 0);

						try {

							config.save(new File(dataFolder, "config.yml"));

						} catch (IOException e) {

							e.printStackTrace();

						}

						// Reschedules after the cancel above, so only one interest task is active.
						startInterest();
						return true;
					}

				}

			}else if(args.length == 3){

				// Lowercased because validAccount compares against lowercased keys; getExactName
				// later recovers the stored spelling.
				String name = args[1];

				name = name.toLowerCase();				

				//Do they have permission?
				if((args[0].equalsIgnoreCase("set")) || (args[0].equalsIgnoreCase("give")) || (args[0].equalsIgnoreCase("take"))){
					// Only these three verbs need sb.account.edit. Any other verb with three
					// arguments still passes the account and number checks, then changes nothing.
					if(!perms.has(p, "sb.account.edit")){
						p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+args[1]+" You do not have permission to edit accounts.");
						return true;
					}
				}

				//Does the account exist?
				if(!validAccount(name)){
					// The message shows the name as typed, not lowercased.
					p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.DARK_GREEN+args[1]+" does not have an Account.");
					return true;
				}

				// Negative amounts become 0, so give never subtracts and set never goes below zero.
				double amount;
				try{
					amount = Double.parseDouble(args[2]);
				}catch(NumberFormatException e){
					p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.WHITE+args[2]+ChatColor.DARK_GREEN+" is not a Number!");
					return true;
				}

				//Base to 0
				if(amount < 0){
					amount = 0;
				}

				// Cannot be null here, because validAccount has just found a matching key.
				name = getExactName(name);
				double balance = Double.parseDouble(moneyAccounts.get(name));

				//SET ACCOUNT
				if(args[0].equalsIgnoreCase("set")){
					// Stored through string concatenation, so set 100 becomes "100.0".
					moneyAccounts.put(name, ""+(amount));
					p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.WHITE+name+"'s"+ChatColor.DARK_GREEN+" balance has been changed to "+ChatColor.WHITE+amount+ChatColor.DARK_GREEN+".");
				}

				//TAKE FROM ACCOUNT
				if(args[0].equalsIgnoreCase("take")){
					// Capped at the balance: with 50 stored, taking 80 deducts 50 and leaves
					// "0.0".
					if(amount > balance){
						amount = balance;
					}
					moneyAccounts.put(name, ""+(balance-amount));
					p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.WHITE+name+"'s"+ChatColor.DARK_GREEN+" account had "+ChatColor.WHITE+amount+ChatColor.DARK_GREEN+" deducted.");
				}

			//GIVE ACCOUNT
			if(args[0].equalsIgnoreCase("give")){
				// With 10 stored, giving 2.5 stores "12.5".
				moneyAccounts.put(name, ""+(balance+amount));
				p.sendMessage(ChatColor.GOLD+"SignBank: "+ChatColor.WHITE+name+"'s"+ChatColor.DARK_GREEN+" account had "+ChatColor.WHITE+amount+ChatColor.DARK_GREEN+" credited.");
			}
		}


		}else{
			// Other command names are left to Bukkit, which shows their usage.
			return false;
		}

		return true;
	}

	/**
	 * perms stays null when Vault has no permission provider; the result is true only when one was
	 * found.
	 */
	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
		if (permissionProvider != null) {
			perms = permissionProvider.getProvider();
		}
		return (perms != null);
	}

	/**
	 * Same lookup as setupPermissions, but for the economy service, stored in the static econ.
	 */
	private boolean setupEconomy()
	{
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
		if (economyProvider != null) {
			econ = economyProvider.getProvider();
		}
		return (econ != null);
	}

	/**
	 * Creates each missing file so later readers never meet a missing file. A failure is only
	 * logged as a line and the next file is still tried.
	 */
	private void checkFiles(){

		//The Bank is created here
		File f = new File(dataFolder, "Banks.yml");
		if(!f.exists()){
			try {
				f.createNewFile();
			} catch (IOException e) {
				log.info("Exception Thrown");
			}
		}

		//The BankFile is created here
		f = new File(saveFolder, "MoneyAccounts.yml");
		if(!f.exists()){
			try {
				f.createNewFile();
			} catch (IOException e) {
				log.info("Exception Thrown");
			}
		}

		//The BankFile is created here
		f = new File(saveFolder, "XpAccounts.yml");
		if(!f.exists()){
			try {
				f.createNewFile();
			} catch (IOException e) {
				log.info("Exception Thrown");
			}
		}

		//Log file created here
		f = new File(saveFolder, "Logs.yml");
		if(!f.exists()){
			try {
				f.createNewFile();

				// The new file gets one header line and no entries.
				FileOutputStream fout = new FileOutputStream(f);
				OutputStreamWriter osw = new OutputStreamWriter(fout);

				try{
					osw.write("TRANSACTION LOG FILE");
				}finally{
					osw.close();
				}

			} catch (IOException e) {
				log.info("Exception Thrown");
			}
		}

		//Perms file created here
		f = new File(saveFolder, "perms.yml");
		if(!f.exists()){
			try {
				f.createNewFile();

				FileOutputStream fout = new FileOutputStream(f);
				OutputStreamWriter osw = new OutputStreamWriter(fout);

				try{
					osw.write("USERS PERM FILE - DONT TOUCH");
				}finally{
					osw.close();
				}

			} catch (IOException e) {
				log.info("Exception Thrown");
			}
		}

	}

	/**
	 * Banks and accounts are always read. Logs and perms depend on config flags, so cManager must
	 * exist before this runs. Each loader catches its own exceptions, so the outer catch only sees
	 * what escapes them.
	 */
	private void loadInFiles(){

		try{

			loadBanks();			

			loadAccounts();			
			
			//Load in Log if enabled in config.
			if(cManager.useLog){
				loadLogs();
			}

			//Load in Perms if interest is enabled.
			if(cManager.enableInterest){
				loadPerms();
			}
			
		}catch(Exception e){
			//Fail Silent
		}



	}

	/**
	 * Each line reads "x;y;z: world type", for example "10;64;-5: world Normal". The part before
	 * ':' becomes the map key "10;64;-5", the same key that saveBanks writes. A blank or malformed
	 * line is skipped, so the lines after it are still read.
	 */
	public void loadBanks(){

		FileReader fr = null;
		try { 
			fr = new FileReader(new File(dataFolder, "Banks.yml"));
			BufferedReader br = new BufferedReader(fr);

			String line = "";

			while ((line = br.readLine()) != null){
				// The tokenizer splits on whitespace, giving "10;64;-5:", the world name, then the
				// type.
				StringTokenizer t = new StringTokenizer(line); 
				// The pattern guarantees three tokens, a ':' and two ';' separators, so the token
				// and substring calls below cannot fail on shape.
				if(!line.matches("\\s*-?\\d+;-?\\d+;-?\\d+:\\s+\\S+\\s+\\S.*")) continue;

				//BANK LOCATION KEY
				String name = t.nextToken();				

				String world = t.nextToken();
				String type = t.nextToken();

				name = name.substring(0, name.indexOf(':'));

				String bankKey = name;

				//X
				int x = Integer.parseInt(name.substring(0,name.indexOf(";")));
				name = name.substring(name.indexOf(";")+1,name.length());
				//Y AND Z
				int y = Integer.parseInt(name.substring(0,name.indexOf(";")));
				int z = Integer.parseInt(name.substring(name.indexOf(";")+1,name.length()));

				Location loc = new Location(getServer().getWorld(world), x, y, z);

				// Only a location that still holds a sign becomes a bank. Others are logged and
				// left out of bankList, so the next saveBanks no longer writes them.
				if(loc.getBlock().getType() == Material.SIGN || loc.getBlock().getType() == Material.SIGN_POST || loc.getBlock().getType() == Material.WALL_SIGN){
					Bank bank = new Bank(loc,type);
					bankList.put(bankKey, bank);
				}else{
					log.info("[Sign Bank] Error loading in Bank at Location X="+x+" Y="+y+" Z="+z+" World="+world);
				}

			} 
			br.close();

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(fr != null) fr.close();
			}catch(IOException e){}
		}

	}

	/**
	 * Both files use "name: value" lines, the format that saveAccounts writes. Money stays a
	 * string and is parsed on each use. A blank or malformed line is skipped, so the lines after it,
	 * and the XP file after the money file, are still read.
	 */
	public void loadAccounts(){

		FileReader fr = null;
		try {   

			fr = new FileReader(new File(saveFolder, "MoneyAccounts.yml"));
			BufferedReader br = new BufferedReader(fr);

			String line = "";


			while ((line = br.readLine()) != null){
				StringTokenizer t = new StringTokenizer(line); 
				// Requires a name ending in ':' followed by whitespace and a value; only the first
				// token after the name is kept as the balance.
				if(!line.matches("\\s*\\S+:\\s+\\S.*")) continue;

				//PLAYERS RELEVITIES
				String name = t.nextToken();				

				String balance = t.nextToken();

				name = name.substring(0, name.indexOf(':'));

				moneyAccounts.put(name, balance);
			} 
			br.close();			
			
			// fr now points to the XP reader, so the finally block closes this one.
			fr = new FileReader(new File(saveFolder, "XpAccounts.yml"));
			br = new BufferedReader(fr);

			line = "";


			while ((line = br.readLine()) != null){
				StringTokenizer t = new StringTokenizer(line); 
				if(!line.matches("\\s*\\S+:\\s+\\S.*")) continue;

				//PLAYERS RELEVITIES
				String name = t.nextToken();				

				String balance = t.nextToken();

				name = name.substring(0, name.indexOf(':'));

				// Truncates rather than rounds: "12.7" becomes "12".
				if(balance.contains(".")){
					balance = balance.substring(0,balance.indexOf('.'));
				}

				xpAccounts.put(name, balance);
			} 
			br.close();			


		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(fr != null) fr.close();
			}catch(IOException e){}
		}

	}

	/**
	 * Checks useLog again, so a direct call does nothing when logging is off.
	 */
	public void loadLogs(){

		if(cManager.useLog){

			YamlConfiguration logConfig = YamlConfiguration.loadConfiguration(new File(saveFolder, "Logs.yml"));

			try{

				// Bukkit returns null for a missing "Logs" key. The size call then throws, and the
				// catch below logs the error.
				List<?> logEntries = logConfig.getList("Logs");

				// Cleared first, so a repeat load replaces the list instead of appending to it.
				logFile.clear();

				for(int i = 0; i < logEntries.size(); i++){

					// Each entry is kept in its string form, whatever type YAML gave it.
					logFile.add(""+logEntries.get(i));

				}

			}catch(Exception e){

				log.info("[SignBank] Error Loading Log File.");
				e.printStackTrace();

			}

		}

	}

	@SuppressWarnings("unchecked")
	public void loadPerms(){

		if(!cManager.enableInterest){
			return;
		}

		try{

			YamlConfiguration permsConfig = YamlConfiguration.loadConfiguration(new File(saveFolder, "perms.yml"));

			List<String> users = (List<String>) permsConfig.getList("Users");

			for(int i = 0; i < users.size(); i++){
				permList.put(users.get(i), users.get(i));
			}

		}catch(Exception e){
			e.printStackTrace();
			log.info("[SignBank] Error Loading User Perms.");
		}

	}

	/**
	 * Writes the two maps in the "name: value" form that loadAccounts reads. FileWriter truncates
	 * each file first. Each file has its own try, so a failure on the money file still lets the XP
	 * file be written.
	 */
	public void saveAccounts(){

		FileWriter fw = null;

		File f = new File(saveFolder, "MoneyAccounts.yml");

		try{

			fw = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(fw);

			// ConcurrentHashMap iteration has no fixed order, so line order in the file can change
			// between saves.
			for(String s : moneyAccounts.keySet()){
				bw.write(s+": "+moneyAccounts.get(s));
				bw.newLine();
			}

			bw.close();

		}catch(Exception e){
			e.printStackTrace();
		}


		f = new File(saveFolder, "XpAccounts.yml");

		try{

			fw = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(fw);

			for(String s : xpAccounts.keySet()){
				bw.write(s+": "+xpAccounts.get(s));
				bw.newLine();
			}

			bw.close();

		}catch(Exception e){
			e.printStackTrace();
		}

	}	

	/**
	 * Writes "x;y;z: world type", the shape loadBanks matches, rewriting the file from bankList.
	 */
	public void saveBanks(){

		FileWriter fw = null;

		File f = new File(dataFolder, "Banks.yml");

		try{

			fw = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(fw);

			for(String s : bankList.keySet()){

				Bank bank = bankList.get(s);

				bw.write(s+": "+bank.loc.getWorld().getName()+" "+bank.type);
				bw.newLine();
			}

			bw.close();

		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * setEnabled(false) is what makes the isEnabled check in onEnable return early.
	 */
	private void checkVault(PluginManager pm){

		//Check for Vault
		Plugin p = pm.getPlugin("Vault");

		if(p != null){

			setupEconomy();
			setupPermissions();

		}else{

			log.info("[SignBank] Vault is required for SignBank, Install Vault.");
			log.info("[SignBank] Disabling SignBank");

			setEnabled(false);

		}

	}

	/**
	 * Looks up the plugin named "MC Channels", with a space, and registers its hook listener only
	 * when it is present.
	 */
	private void checkMCChannels(PluginManager pm){

		//Check for MCChannels
		Plugin p = pm.getPlugin("MC Channels");

		if(p != null){

			MCChannelsHookListener cListener = new MCChannelsHookListener(this);

			log.info("[SignBank] Found MC Channels, Hooking In.");

			pm.registerEvents(cListener, this);

		}

	}

	/**
	 * Deletes the file first, so the configuration loads empty and the saved file holds only the
	 * "Logs" list, with the header line from checkFiles gone.
	 */
	protected void saveLog(){

		File f = new File(saveFolder, "Logs.yml");
		
		f.delete();

		YamlConfiguration logConfig = YamlConfiguration.loadConfiguration(f);

		logConfig.set("Logs", logFile);

		try {

			logConfig.save(f);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same delete-then-write pattern as saveLog, storing permList keys as the "Users" list.
	 */
	protected void savePerms(){

		File f = new File(saveFolder, "perms.yml");

		f.delete();

		YamlConfiguration permsConfig = YamlConfiguration.loadConfiguration(f);

		//Convert permList keys to List<String>
		ArrayList<String> users = new ArrayList<String>();

		for(String s : permList.keySet()){
			users.add(s);
		}

		permsConfig.set("Users", users);

		try {

			permsConfig.save(f);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads LastInterestDisbursed from disk; Bukkit's getLong gives 0 when the key is missing,
	 * which counts as overdue.
	 */
	public void startInterest(){		

		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));

		long last = config.getLong("LastInterestDisbursed");				
		long timer = cManager.interestTimer;
		long current = System.currentTimeMillis();
		long elapsed = current - last;
		long remaining = 0;
		
		// The first run waits only for what is left of the current period, so a restart does not
		// reset the schedule. With a timer of 3,600,000 and 1,000,000 elapsed, remaining is
		// 2,600,000 and the period stays 3,600,000.
		if(elapsed >= timer){
			remaining = 0;
			// An overdue payment runs at once, so the next one shown is a full timer away.
			cManager.nextInterest = System.currentTimeMillis()+timer;
		}else{
			remaining = timer-elapsed;
			cManager.nextInterest = System.currentTimeMillis()+remaining;
		}

		bankInterest = new BankInterest(this);

		// Milliseconds to ticks, 20 a second.
		interestID = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, bankInterest, remaining/50, timer/50);

	}

	/**
	 * Expects name already lowercased; a mixed-case argument such as "Bob" never equals a
	 * lowercased key.
	 */
	public boolean validAccount(String name){

		for(String s : moneyAccounts.keySet()){

			String key = s.toLowerCase();

			if(name.equals(key)){
				return true;
			}

		}

		return false;
	}

	/**
	 * Returns the stored spelling for a case-insensitive match, or null when no key matches.
	 */
	private String getExactName(String name){

		for(String s : moneyAccounts.keySet()){

			if(name.equalsIgnoreCase(s)){
				return s;
			}

		}

		return null;
	}

	/**
	 * The names of the richest accounts, "default" left out, largest balance first, at most five.
	 */
	public String[] sortTopAccounts(){

		// Works on a copy of the keys, so removing "default" leaves the account map untouched.
		ArrayList<String> names = new ArrayList<String>(moneyAccounts.keySet());
		names.remove("default");

		// Compares b before a so the largest balance comes first; every balance string is parsed
		// on each comparison.
		Collections.sort(names, (a, b) -> Double.compare(Double.parseDouble(moneyAccounts.get(b)), Double.parseDouble(moneyAccounts.get(a))));

		// With three accounts this returns three names; with more it returns the first five.
		return names.subList(0, Math.min(5, names.size())).toArray(new String[0]);

	}

	public void cleanDefaultAccounts(){



	}

}
