/*
 * Multiplies each account balance except the "default" entry by the configured interest factor,
 * rounds it and writes it to MoneyAccounts.yml. It then stamps the payout time into the config
 * file and broadcasts a notice.
 */
package com.syveVio.SignBank;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

public class BankInterest extends TimerTask {
	
	SignBank signBank;
	
	public BankInterest(Plugin plugin){
		// The plugin passed in must be a SignBank, or the cast throws ClassCastException.
		signBank = (SignBank)plugin;
	}
	@Override
	public void run() {
		YMLSaveHelper yml = null;
		try {
			yml = new YMLSaveHelper(new File(signBank.saveFolder,"MoneyAccounts.yml"));
			yml.load();
			for(String key : signBank.moneyAccounts.keySet()){
				if(!key.equals("default")){
					// Concatenating with an empty string lets any stored number type be parsed.
					double value =  Double.parseDouble(""+signBank.moneyAccounts.get(key)); 
					// The factor multiplies the balance, so 1.05 turns 100.0 into 105.0.
					value *= signBank.cManager.interestPercent; //apply interest
					value = signBank.listener.roundDouble(value);
					yml.getRoot().put(key,value);
					yml.save();
				}
			}
			yml = new YMLSaveHelper(signBank.configFile);
			yml.load();
			yml.getRoot().put("LastInterestDisbursed",System.currentTimeMillis());
			yml.save();
		} catch (IOException e) {
			// Players are told only when the balances and the payout time were saved.
			e.printStackTrace();
			return;
		}
		Bukkit.broadcastMessage(ChatColor.GOLD + "SignBanks: "+ ChatColor.DARK_GREEN+"Interest Disbursed.");
	}

}
