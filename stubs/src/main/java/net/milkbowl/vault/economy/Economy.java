// Stand-in for Vault's economy service: a wallet for each player name, in Dollars.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {

	private final Map<String, Double> wallets = new HashMap<String, Double>();

	public double getBalance(String name) {
		Double balance = wallets.get(name);
		return balance == null ? 0 : balance;
	}

	public void depositPlayer(String name, double amount) {
		wallets.put(name, getBalance(name) + amount);
	}

	public void withdrawPlayer(String name, double amount) {
		wallets.put(name, getBalance(name) - amount);
	}

	public String currencyNamePlural() {
		return "Dollars";
	}
}
