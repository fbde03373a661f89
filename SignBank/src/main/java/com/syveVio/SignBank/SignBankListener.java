package com.syveVio.SignBank;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class SignBankListener implements Listener{

	//Instance
	public static SignBank plugin;
	
	//Lists
	LinkedHashMap<String, String> inUse = new LinkedHashMap<String, String>();
	LinkedHashMap<String, String> playerUsing = new LinkedHashMap<String, String>();
	
	//Bank Names
	String xpBank = "XP Bank";
	String moneyBank = "Money Bank";
	String ATM = "ATM";
	
	//Text Color
	ChatColor green = ChatColor.DARK_GREEN;
	ChatColor gold = ChatColor.GOLD;
	ChatColor white = ChatColor.WHITE;
	
	//Create Listener
	public SignBankListener(SignBank p) {
		plugin = p;
	}
	
	//Chat Event, raised on the main thread, where the banks, signs, economy and levels are all used
	@EventHandler
	public void onEnterAmount(PlayerChatEvent event) throws IOException {
		Sign sign = null;
		Player player = event.getPlayer();
		String name = player.getName();
		String tName = null;
		String message = event.getMessage();
		String[] transferParams = null;
		double amount = 0.00;
		
		//Check if Player is Currently Using Bank
		if(inUse.containsKey(name)) {
			//Get Bank Object from inUse
			String loc = inUse.get(name);
			//Get Actual Sign Block
			sign = getSignByLocation(loc, player);
			
			String bankType;
			String action;
			//Get Type (Exp or Money)
			if(sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + moneyBank) || sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + ATM)) {
				bankType = moneyBank;
			} else {
				bankType = xpBank;
			}
			
			//Get Transaction Action
			if(sign.getLine(2).equalsIgnoreCase(ChatColor.AQUA + "Withdrawal")) {
				action = "Withdrawal";
			} else if (sign.getLine(2).equalsIgnoreCase(ChatColor.AQUA + "Deposit")){
				action = "Deposit";
			} else {
				action = "Transfer";
			}
			
			//Get Player and Amount
			if (action.equals("Transfer")) {
				transferParams = getTransferParams(message, player);
				if (transferParams == null) {
					return;
				}
				tName = transferParams[0];
			}
			
			//Parse Double
			try {
				if(bankType.equals(moneyBank)) {
					if (action.equals("Transfer")) {
						amount = Double.parseDouble(transferParams[1]);
					} else {
						amount = Double.parseDouble(message);
					}
				}else {
					amount = Integer.parseInt(message);
				}
			} catch (NumberFormatException ex) {
				player.sendMessage(gold + "SignBanks: " + white + message + green + " is not a Number!");
				return;
			}
			
			//Do Transaction
			if(amount > 0){
				makeTransaction(player, tName, bankType, action, amount, sign);
				//Remove Message From Chat
				event.setCancelled(true);
			}
		}
		
	}
	
	//Make Deposit/Withdrawal
	private void makeTransaction(Player player, String tName, String type, String action, double amount, Sign sign) throws IOException {
		double moneyAmount = 0.00;
		String name = player.getName();
		double xpAmount = 0.00;
		
		//Cut Amount to 2 Decimal Places
		amount = roundDouble(amount);
		
		if(type.equals(moneyBank) && action.equals("Withdrawal")){
			if(amount <= Double.parseDouble(String.valueOf(plugin.moneyAccounts.get(name))) && amount > 0) {
				
				//Take Money From Bank
				moneyAmount = Double.parseDouble(String.valueOf(plugin.moneyAccounts.get(name)));
				moneyAmount -= amount;
				
				//Put Money in Player's Account
				SignBank.econ.depositPlayer(name, amount);
				
				//Put Money in Bank Accounts
				plugin.moneyAccounts.put(name,String.valueOf(roundDouble(moneyAmount)));
				
				//Send Message
				player.sendMessage(gold + "SignBanks: " + green + "You now have " + white + roundDouble(SignBank.econ.getBalance(name)) + green + " " + SignBank.econ.currencyNamePlural());
				
				//Update Bank Amount
				updateSign(sign, sign.getLine(0), sign.getLine(1), sign.getLine(2), ChatColor.YELLOW + "" + roundDouble(moneyAmount));
				
				logTransaction(player, type, "Withdrawl", amount);
			}else{
				player.sendMessage(gold + "SignBanks: " + green + "You cannot withdraw that amount.");
			}
			
		} else if(type.equals(moneyBank) && action.equals("Deposit")) {
			if(amount <= SignBank.econ.getBalance(name) && amount > 0){

				//Put Money in Bank
				moneyAmount = Double.parseDouble(String.valueOf(plugin.moneyAccounts.get(name)));
				moneyAmount += amount;
				
				//Check if Deposit will Exceed Max
				if(moneyAmount > plugin.cManager.maxBankAmount && !plugin.perms.has(player, "sb.account.bypass")){
					player.sendMessage(gold + "SignBanks: " + green + "You cant exceed " + white + plugin.getConfig().getInt("MaxBankAmount") + " " + SignBank.econ.currencyNamePlural() + green  + ". Transaction Cancelled.");
					return;
				}
				
				//Take Money From Player's Account
				SignBank.econ.withdrawPlayer(name,amount);
				
				//Put Money in Bank Balance
				plugin.moneyAccounts.put(name, String.valueOf(roundDouble(moneyAmount)));
				
				logTransaction(player, type, "Deposit", amount);
				
				//Send Message
				player.sendMessage(gold + "SignBanks: " + green + "You now have " + white + roundDouble(SignBank.econ.getBalance(name)) + green + " " + SignBank.econ.currencyNamePlural());
				
				//Update Sign
				updateSign(sign, sign.getLine(0), sign.getLine(1), sign.getLine(2), ChatColor.YELLOW + "" + roundDouble(moneyAmount));
				
			}else {
				player.sendMessage(gold + "SignBanks: " + green + "You cannot deposit that amount.");
			}
			
		} else if(type.equals(moneyBank) && action.equals("Transfer")) {
			if(amount <= Double.parseDouble(String.valueOf(plugin.moneyAccounts.get(name))) && plugin.moneyAccounts.containsKey(tName)){
				
				//Put Money in Target
				moneyAmount = Double.parseDouble(String.valueOf(plugin.moneyAccounts.get(tName)));
				moneyAmount += amount;
				
				//Update Target Account
				plugin.moneyAccounts.put(tName, String.valueOf(roundDouble(moneyAmount)));
				
				//Remove Money from Origin
				plugin.moneyAccounts.put(name, Double.parseDouble(plugin.moneyAccounts.get(name)) - amount + "");
				
				logTransaction(player, type, "Transfer", amount);
				
				//Send Message
				player.sendMessage(gold + "SignBanks: " + green + "Successfully Transfered " + white + amount +  " " + green + SignBank.econ.currencyNamePlural() + " To " + white + tName);
				
				//Update Sign
				updateSign(sign, sign.getLine(0), sign.getLine(1), sign.getLine(2), ChatColor.YELLOW + "" + roundDouble(Double.parseDouble(plugin.moneyAccounts.get(name))));
			}else {
				player.sendMessage(gold + "SignBanks: " + green + "You Cannot Transfer That Amount To That Player.");
			}
			
		} else if(type.equals(xpBank) && action.equals("Withdrawal")){
			
			//Make Sure Amount is Integer
			amount = (int) amount;
			
			//Check Max Withdraw Amount
			int maxWithdraw = getMaxLevel(player);
			
			if(amount <= maxWithdraw){
				
				//Starting Exp
				double startingRemainder = player.getExp();
				
				//Exp to Add Back to Player
				double expToAdd = (startingRemainder * calculateTotalExp(player.getLevel(), 0, player.getLevel() - 1));
				
				//Set Exp to 0
				player.setExp(0);
				
				//Read Exp in Account
				String tmp = plugin.xpAccounts.get(player.getName());
				if (tmp.contains(".")) {
					tmp = tmp.substring(0, tmp.indexOf('.'));
				}
				xpAmount = Integer.parseInt(tmp);
				
				//Update Sign
				updateSign(sign, sign.getLine(0), sign.getLine(1), sign.getLine(2), ChatColor.YELLOW + tmp);
				
				//Calculate Xp to Take Away
				xpAmount -= calculateTotalExp(player.getLevel() + (int) amount - 1, 0, player.getLevel() - 1);
				
				//Take Exp From Xp Bank
				plugin.xpAccounts.put(name, (int) xpAmount + "");
				
				logTransaction(player, type, "Withdrawl", amount);
				
				//Add Levels to Player
				player.setLevel((int)(player.getLevel() + amount));
				
				//Add XP Back to Player
				player.setExp((float) (expToAdd / (calculateTotalExp(player.getLevel(), 0,  player.getLevel() - 1))));
				
				player.sendMessage(gold + "SignBanks: " + green + "Successful Withdrawal, Your level has been set to " + white + player.getLevel() + green + ".");
				
				//Update Sign
				updateSign(sign, sign.getLine(0), sign.getLine(1), sign.getLine(2), ChatColor.YELLOW + "" + (int) xpAmount);
				
			}else {
				player.sendMessage(gold + "SignBanks: " + green + "You can't withdraw that many levels at your current level.");
			}
			
			
		} else if(type.equals(xpBank) && action.equals("Deposit")) {
			//Make Sure Deposit is Whole Number
			amount = (int) amount;
			
			if(amount <= player.getLevel()){
				//Calculate Remaining Exp to Deposit
				double startingRemainder = player.getExp();  
				int startingLevel = player.getLevel();
				
				int currentLevel = player.getLevel();
				
				//Store Exp Amount
				xpAmount = calculateTotalExp(player.getLevel() - 1, 0, (player.getLevel() - (int) amount - 1));
				
				//Add Exp to Account
				String tmp = plugin.xpAccounts.get(player.getName());
				
				if (tmp.contains(".")) {
					tmp = tmp.substring(0, tmp.indexOf('.'));
				}
				
				xpAmount = (int) xpAmount + Integer.parseInt(tmp);
				plugin.xpAccounts.put(name, (int) xpAmount + "");
				
				logTransaction(player, type, "Deposit", amount);
				
				player.sendMessage(gold + "SignBanks: " + green + "You deposited " + white + (int) amount + green + " Levels.");
				
				//Remove Levels From Player
				player.setLevel(currentLevel - (int)amount);
				
				//Reset Exp
				player.setExp(0);
				
				currentLevel = player.getLevel();
				
				//Calculate Exp to Add
				double expRemaining = (startingRemainder * calculateTotalExp(startingLevel, 0, startingLevel - 1));
				
				//round Down or Up
				double remainder = expRemaining - (int) expRemaining;
				if(remainder >= .5){
					expRemaining = (int) expRemaining + 1;
				}else {
					expRemaining = (int) expRemaining;
				}
				
				//Control Loop
				boolean notEnough = false;
				
				//Repeat Until Larger than Player Exp Required
				while (!notEnough) {
					
					//Exp Required for Level
					double expNeeded = calculateTotalExp(currentLevel, 0, currentLevel - 1);
					
					//Take Exp Needed From Balance and Add Level to Player
					if (expRemaining >= expNeeded) {
						expRemaining -= expNeeded;
						player.setLevel(player.getLevel() + 1);
						currentLevel++;
					} else {
						float floatNum = (float) (expRemaining / expNeeded);
						player.setExp(floatNum);
						notEnough = true;
					}
				}
				
				tmp = (int) xpAmount + "";
				
				//Update Sign
				updateSign(sign, sign.getLine(0), sign.getLine(1), sign.getLine(2), ChatColor.YELLOW + tmp);
				
			}else {
				player.sendMessage(gold + "SignBanks: " + green + "You don't have that many levels.");
			}
		}  
	} 
	
	private void logTransaction(Player player, String type, String actionName, double amount) {
		String DATE_FORMAT_NOW = "MM/dd/yyyy HH:mm:ss";
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		
		String dt = sdf.format(cal.getTime());
		
		if(actionName.equals("Withdrawl")){
			actionName = "Withdrew";
		}else if (actionName.equals("Deposit")){
			actionName = "Deposited";
		}else{
			actionName = "Transfered";
		}
		
		if(type.equals(moneyBank)) {
			type = "Money";
		}else{
			type = "Levels";
		}
		
		if(plugin.cManager.useLog) {
			plugin.logFile.add(dt + " " + player.getName() + ": " + actionName + " " + amount + " "  + type);
			plugin.saveLog();
		}
	}
	
	//Exit Bank When Player Moves
	@EventHandler
	public void closeBank(PlayerMoveEvent event) {
		//Get Player
		Player player = event.getPlayer();
		String name = player.getName();
		if(inUse.containsKey(name)) {
			
			//Get Location
			String loc = inUse.get(name);
			String key = loc;
			double x1 = Double.parseDouble(loc.substring(0, loc.indexOf(";")));
			loc = loc.substring(loc.indexOf(";") + 1, loc.length());
			int y = Integer.parseInt(loc.substring(0, loc.indexOf(";")));
			double z1 = Double.parseDouble(loc.substring(loc.indexOf(";") + 1, loc.length()));
			int x = (int) x1;
			int z = (int) z1;
			
			//Calculate Distance between Player and Sign
			double x2 = player.getLocation().getX();
			double z2 = player.getLocation().getZ();
			
			x2 -= x1;
			x2 *= x2;
			z2 -= z1;
			z2 *= z2;
			x2 += z2;
			
			double d = Math.sqrt(x2);
		
			//If at Least 2 Blocks Away
			if(d >= 2) {

				Sign sign = getSignByLocation(key, player);
			
				//Update Sign
				if(sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + moneyBank)){
					updateSign(sign, ChatColor.GREEN + moneyBank, ChatColor.GREEN + "~~~~~~~~~~~", "", "");
					player.sendMessage(gold + "SignBanks: " + green + moneyBank + " Closed.");
				} else if(sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + ATM)) {
					updateSign(sign, ChatColor.GREEN + ATM, ChatColor.GREEN + "~~~~~~~~~~~", "", "");
					player.sendMessage(gold + "SignBanks: " + green + ATM + " Closed.");
				} else {
					updateSign(sign, ChatColor.GREEN + xpBank, ChatColor.GREEN + "~~~~~~~~~~~", "", "");
					player.sendMessage(gold + "SignBanks: " + green + xpBank + " Closed.");
				}
				
				//Remove Player From inUse
				inUse.remove(name);
				playerUsing.remove(x + ";" + y + ";" + z);
			}
			
		}
		
	}
	
	//Create Bank
	@EventHandler
	public void onBankCreate(SignChangeEvent event) throws IOException {
		Player player = event.getPlayer();
		Block block = event.getBlock();
		//Check if Sign is Already a Bank
		if(isABank(block)){
			player.sendMessage(gold + "SignBanks:" + green + " Already a Bank.");
		} else if (event.getLine(0).equalsIgnoreCase(moneyBank) || event.getLine(0).equalsIgnoreCase(xpBank) || event.getLine(0).equalsIgnoreCase(ATM)){
			
			//Check for Permission
			if(!plugin.perms.has(player, "sb.create") && !plugin.perms.has(player, "sb.admin")) {					
				player.sendMessage(gold + "SignBanks: " + green + "You do not have permission to create a Bank.");
				event.getBlock().breakNaturally();
				return;
			}
			
			//Create Money Bank
			if(event.getLine(0).equalsIgnoreCase(moneyBank)){
				
				//Create Type
				String type = moneyBank;
				
				//Create Key
				String loc = block.getX() + ";" + block.getY() + ";" + block.getZ();
				
				//Create Bank
				Bank tmp = new Bank(block.getLocation(), type);
				
				//Add Bank to HashMap
				plugin.bankList.put(loc, tmp);
				
				//Update Sign
				updateSign(event, ChatColor.GREEN + moneyBank, ChatColor.GREEN + "~~~~~~~~~~~", "", "");
				
				player.sendMessage(gold + "SignBanks: " + green + moneyBank + " Created.");
				
				//Create XP Bank
			} else if (event.getLine(0).equalsIgnoreCase(xpBank)) {
				String type = xpBank;

				String loc = block.getX() + ";" + block.getY() + ";" + block.getZ();
				
				Bank tmp = new Bank(block.getLocation(), type);
				plugin.bankList.put(loc, tmp);
				
				updateSign(event, ChatColor.GREEN + xpBank, ChatColor.GREEN + "~~~~~~~~~~~", "", "");
				player.sendMessage(gold + "SignBanks: " + green + xpBank + " Created.");
			}else if (event.getLine(0).equalsIgnoreCase(ATM)){
				String type = ATM;
				String loc = block.getX() + ";" + block.getY() + ";" + block.getZ();
				Bank tmp = new Bank(block.getLocation(), type);
				plugin.bankList.put(loc, tmp);
				
				updateSign(event, ChatColor.GREEN + ATM, ChatColor.GREEN + "~~~~~~~~~~~", "", "");
				player.sendMessage(gold + "SignBanks: " + green + ATM + " Created.");
			} 
			
			//Save Banks to File
			plugin.saveBanks();
		}
	}

	//Destroy Bank
	@EventHandler
	public void onBankDestroy(BlockBreakEvent event) throws IOException {
		Block block = event.getBlock();
		Player player = event.getPlayer();
		
		//Make Sure its a Sign
		if(block.getType() == Material.SIGN_POST | block.getType() == Material.WALL_SIGN) {
			Sign sign = (Sign) block.getState();
			//Check if Sign is a Bank
			if(sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + moneyBank) || sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + xpBank) || sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + ATM)){
				
				//Check for Permission
				if(!plugin.perms.has(player, "sb.destroy") && !plugin.perms.has(player, "sb.admin")) {					
					player.sendMessage(gold + "SignBanks: " + green + "You do not have permission to destroy a Bank.");
					event.setCancelled(true);
					sign = (Sign) block.getState();
					sign.update();
					return;
				}
				
				String key = block.getX() + ";" + block.getY() + ";" + block.getZ();
				
				//Check if In Array
				if(plugin.bankList.containsKey(key)) {
					plugin.bankList.remove(key);
					
					//Close Bank for Player Using It
					inUse.remove(playerUsing.remove(key));
					
					//Check for ATM
					if(sign.getLine(0).equals(ChatColor.GREEN + ATM)){
						player.sendMessage(gold + "SignBanks:" + green + " ATM Destroyed.");
					}else {
						player.sendMessage(gold + "SignBanks:" + green + " Bank Destroyed.");
					}
				}
				
				//Save Banks to File
				plugin.saveBanks();
			}
		}
	}
	
	//Close Bank on Logout
	@EventHandler
	public void onPlayerLogout(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		String name = player.getName();
		
		if(playerUsing.containsValue(name)) {
			Sign sign = getSignByLocation(inUse.get(name), player); 
			
			playerUsing.remove(inUse.get(name));
			inUse.remove(name);
			
			//Update Sign
			updateSign(sign, sign.getLine(0), sign.getLine(1), "", "");
		}
	}
	
	//Add Player to List if they have Bypass
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent event) {
		Player player = event.getPlayer();
		if (plugin.perms.has(player, "sb.account.bypass")) {
			plugin.permList.put(player.getName(), player.getName());
			//Save Perms to File
			plugin.savePerms();
		}
	}
	
	//Bank Interaction
	@EventHandler
	public void onBankInteraction(PlayerInteractEvent event) throws IOException {
		Block block = event.getClickedBlock();
		Player player = event.getPlayer();
		
		//Check for Click
		Action action = event.getAction();
		if(action == Action.LEFT_CLICK_BLOCK | action == Action.RIGHT_CLICK_BLOCK){
		}else {
			return;
		}
		//Make Sure Player Clicks Bank
		if(!isABank(block)){
			return;
		}
		
		//Check for Right Click
		if(action == Action.RIGHT_CLICK_BLOCK && (block.getType() == Material.SIGN_POST | block.getType() == Material.WALL_SIGN)){
			Sign sign = (Sign) block.getState();
			String name = player.getName();
			String key = block.getX() + ";" + block.getY() + ";" + block.getZ();
			
			//Check for Right Type
			if(sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + moneyBank) |  sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + ATM) | sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + xpBank)){
			
				//Check for Permission
				if(sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + moneyBank) && (!plugin.perms.has(player, "sb.use.money"))){
					player.sendMessage(gold + "SignBanks:" + green + " You Don't Have Permission to Use Money Banks.");
					return;
				}else if(sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + xpBank) && (!plugin.perms.has(player, "sb.use.xp"))){
					player.sendMessage(gold + "SignBanks:" + green + " You Don't Have Permission to Use Exp Banks.");
					return;
				}else if(sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + ATM) && (!plugin.perms.has(player, "sb.use.atm"))){
					player.sendMessage(gold + "SignBanks:" + green + " You Don't Have Permission to Use ATMs.");
					return;
				}
				
				//Create Account for User
				if(!plugin.moneyAccounts.containsKey(name)){
					plugin.moneyAccounts.put(name, "0.00");
				}
				
				if(!plugin.xpAccounts.containsKey(name)){
					plugin.xpAccounts.put(name, "0");
				}
				
				//Check if Bank is In Use
				if(inUse.containsKey(name)){
					String tmp = block.getX() + ";" + block.getY() + ";" + block.getZ();
					if(inUse.get(name).equals(tmp)){
					}else {
						player.sendMessage(gold + "SignBanks:" + green + " This Bank is in Use.");
						return;
					}
				}
				
				//Check if Anyone is Using Bank
				if(playerUsing.containsKey(key)){
					
					if(playerUsing.get(key).equalsIgnoreCase(name)) {
						cycleSign(sign, player);
					}else {
						player.sendMessage(gold + "SignBanks:" + green + " This Bank is in Use.");
						return;
					}
				} else {
					//Create New Instance of Bank for User
					inUse.put(name, key);
					playerUsing.put(key, name);
					cycleSign(sign, player);
				}
			}
		}
	}

	public boolean isABank(Block block) {
		String key = block.getX() + ";" + block.getY() + ";" + block.getZ();
		if(plugin.bankList.containsKey(key)) {
			return true;
		}else {
			return false;
		}
	}

	//Cuts Double to 2 Decimal Places
	public double roundDouble(double amount) {
		//Infinity Has No Decimals to Cut
		if(Double.isInfinite(amount)) {
			return amount;
		}
		//Cut Number, Written Out in Full (Not as 1.0E7) From Ten Million Up
		String tmp = BigDecimal.valueOf(amount).setScale(5, RoundingMode.DOWN).toPlainString();
		tmp = tmp.substring(0, tmp.indexOf(".") + 3);
		return Double.parseDouble(tmp);
	}

	//Gets Sign at Bank Location
	public Sign getSignByLocation(String key, Player player) {
		//Grab Sign
		Sign sign = null;
		Location loc = plugin.bankList.get(key).loc;
		Block block = loc.getWorld().getBlockAt(loc);
		sign = (Sign) block.getState();
		return sign;
	}

	//Cycles Modes
	public void cycleSign(Sign sign, Player player) {
		String name = player.getName();
		
		//Cycles Through Withdrawal/Deposit
		String two = sign.getLine(2);
		
		//If Sign is Clean
		if(two.equalsIgnoreCase("")) {
			if(sign.getLine(0).equals(ChatColor.GREEN + ATM)) {
				player.sendMessage(gold + "SignBanks:" + green + " Welcome to the ATM! To Make a Withdrawal, just enter the Amount into chat.");
			} else if(sign.getLine(0).equals(ChatColor.GREEN + moneyBank)){
				player.sendMessage(gold + "SignBanks:" + green + " Welcome to the Money Bank! To Withdrawal or Deposit, just enter the Amount of money into chat."
						+ " To Transfer, enter Player Name followed by the amount.");
			} else {
				player.sendMessage(gold + "SignBanks:" + green + " Welcome to the EXP Bank! To Withdrawal or Deposit, just enter the Amount of levels into chat.");
			}
			
			two = ChatColor.AQUA + "Withdrawal";
			
			if(sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + xpBank)){
				player.sendMessage(gold + "SignBanks: " + green + "You can withdraw up to " + white + getMaxLevel(player) + green +  " levels at your current level.");
			}
			
			//Update Sign
			if(sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + moneyBank) || sign.getLine(0).equals(ChatColor.GREEN + ATM)){
				sign.setLine(3,  ChatColor.YELLOW + plugin.moneyAccounts.get(name));
			}else {
				String tmp = plugin.xpAccounts.get(player.getName());
				if (tmp.contains(".")) {
					tmp = tmp.substring(0, tmp.indexOf('.'));
				}
				sign.setLine(3, ChatColor.YELLOW + tmp);
			}
		//If Sign is on Withdraw
		} else if (two.equalsIgnoreCase(ChatColor.AQUA + "Withdrawal")){
			
			if(sign.getLine(0).equals(ChatColor.GREEN + ATM)){
				return;
			}
			
			two = ChatColor.AQUA + "Deposit";
			
			//If Deposit
		} else if (two.equalsIgnoreCase(ChatColor.AQUA + "Deposit")){
			
			//Cycle Withdrawal
			if(!sign.getLine(0).equals(ChatColor.GREEN + xpBank)){
				two = ChatColor.AQUA + "Transfer";
			}else{
				two = ChatColor.AQUA + "Withdrawal";
			}
			
			//If Transfer
		}else if (two.equalsIgnoreCase(ChatColor.AQUA + "Transfer")){
			two = ChatColor.AQUA + "Withdrawal";
		}
		
		//Update Sign to New Cycle
		updateSign(sign, sign.getLine(0), sign.getLine(1), two, sign.getLine(3));
	}
	
	//Returns Experience Required To Reach Param Level
		public int calculateTotalExp(int start, double total, int end) {
			if (start == end) {
				return 0;
			} else {
				if (start < 16) {
					total = 17;
				} else if (start < 16 || start < 31) {
					total = 17 + (((start - 15) * 3));
				} else {
					total = 62 + ((start - 30) * 7);
				}
				return (int) (total + calculateTotalExp(start - 1, total, end));
			}
		}
		
		//Returns the number of Levels that a Player can take at their current exp
		public int getMaxLevel(Player player) {
			String tmp = plugin.xpAccounts.get(player.getName());
			
			//Return if Empty
			if(tmp.isEmpty()){
				return 0;
			}
			
			int expRemaining;
			
			if (tmp.contains(".")) {
				expRemaining = (int) Double.parseDouble(tmp);
			} else {
				expRemaining = Integer.parseInt(tmp);
			}
			
			int currentLevel = player.getLevel();
			int levels = 0;
			
			boolean notEnough = false;
			
			//Repeat Until Larger than Player Exp Required
			while (!notEnough) {
				
				//Exp Required for Level
				int expNeeded = calculateTotalExp(currentLevel, 0, currentLevel - 1);
				
				//Take Exp Needed From Balance and Add Level to Player
				if (expRemaining >= expNeeded) {
					expRemaining -= expNeeded;
					currentLevel++;
					levels++;
				} else {
					notEnough = true;
				}
			}
			
			return levels;
		}
		
	//Updates Sign
	public void updateSign(Sign sign, String zero, String one, String two, String three) {
		sign.setLine(0, zero);
		sign.setLine(1, one);
		sign.setLine(2, two);
		sign.setLine(3, three);
		sign.update();
	}
	
	//Updates Sign
	public void updateSign(SignChangeEvent event, String zero, String one, String two, String three) {
		event.setLine(0, zero);
		event.setLine(1, one);
		event.setLine(2, two);
		event.setLine(3, three);
	}
	
	public String[] getTransferParams(String message, Player player) {
		
		String[] params = new String[2];

		StringTokenizer t = new StringTokenizer(message);
		
		if(!t.hasMoreTokens()) {
			player.sendMessage(gold + "SignBanks: " + green + "Invalid Number of Arguments to Transfer Money.");
			return null;
		}
		
		params[0] = t.nextToken();
		
		if(!t.hasMoreTokens()) {
			player.sendMessage(gold + "SignBanks: " + green + "Invalid Number of Arguments to Transfer Money.");
			return null;
		}
		
		params[1] = t.nextToken();
		
		if(t.hasMoreTokens()) {
			player.sendMessage(gold + "SignBanks: " + green + "Invalid Number of Arguments to Transfer Money.");
			return null;
		}
		
		return params;
	}
	
}
