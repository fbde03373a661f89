/*
 * Pays interest on a timer. It scales every account balance except the "default" entry and saves
 * each result to the accounts file and the in-memory map, then records the payout time and the
 * next due time.
 */
package com.syveVio.SignBank;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

public class BankInterest extends TimerTask {
	SignBank sb;

	public BankInterest(Plugin plugin) {
		sb = (SignBank) plugin;
	}

	@Override
	public void run() {
		YMLSaveHelper yml = null;
		try {
			yml = new YMLSaveHelper(new File(sb.saveFolder, "MoneyAccounts.yml"));
			yml.load();
			for (String key: sb.moneyAccounts.keySet()) {
				if (!key.equals("default")) {
					// Appending "" turns whatever the map holds into a string so it can be parsed
					// as a double.
					double value = Double.parseDouble(sb.moneyAccounts.get(key) + "");
					// The balance is multiplied by this factor, so 1.05 turns 100 into 105.
					value *= sb.cManager.interestPercent;
					value = sb.listener.roundDouble(value);
					if (value >= sb.cManager.maxBankAmount && !sb.permList.contains(key)) {
						value = sb.cManager.maxBankAmount;
					}
					yml.getRoot().put(key, value);
					sb.moneyAccounts.put(key, String.valueOf(value));
					if (value == 0) {
						yml.getRoot().remove(key);
						sb.moneyAccounts.remove(key);
					}
					yml.save();
				}
			}
			yml = new YMLSaveHelper(sb.configFile);
			yml.load();
			long tmp = System.currentTimeMillis();
			yml.getRoot().put("LastInterestDisbursed", tmp);
			// The next payout is timed from this run, not from the previous schedule.
			sb.cManager.nextInterest = sb.cManager.interestTimer + tmp;
			yml.save();
		} catch (IOException e) {
			// Players are told only when the balances and the payout time were saved.
			e.printStackTrace();
			return;
		}
		Bukkit.broadcastMessage(ChatColor.GOLD + "SignBanks: " + ChatColor.DARK_GREEN + "Interest Disbursed.");
	}
}
