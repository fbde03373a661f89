/*
 * Checks start and stop: the files and config keys made on enable, and the self-disable without
 * Vault. It also checks how missing, changed and broken config keys take effect, what survives a
 * restart, and that stop disables the plugin and saves the accounts.
 */
package com.syveVio.SignBank;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Start and stop: enable, without Vault, config, restart, disable. */
public class StartTest extends ServerRun {

	@Test
	public void enableMakesTheFilesAndHooksIn() throws Exception {
		String out = run();
		has(out, "[SignBank] Found MC Channels, Hooking In.", "[SignBank] Interest Enabled.", "[SignBank] Successfully Enabled.");
		has(file("config.yml"), "InterestPercent: 1.01", "MaxBankAmount: 250000", "LastInterestDisbursed: 0");
		for (String name : new String[] {"Banks.yml", "Accounts/MoneyAccounts.yml", "Accounts/XpAccounts.yml", "Accounts/Logs.yml", "Accounts/perms.yml"}) {
			assertTrue(name, new File(home, "plugins/SignBank/" + name).exists());
		}
	}

	@Test
	public void withoutVaultThePluginIsDisabledAndAnswersNothing() throws Exception {
		String out = runWith("--no-vault", plus(BANK, "chat Alex /sb"));
		has(out, "[SignBank] Vault is required for SignBank, Install Vault.", "[SignBank] Disabling SignBank");
		hasNot(out, "[Alex]", "Interest Disbursed.");
	}

	@Test
	public void olderConfigGainsKeysAndItsSettingsApply() throws Exception {
		// With interest off and two keys missing, enable adds the missing keys and no payout is
		// broadcast.
		write("config.yml", "InterestEnabled: false\nInterestPercent: 1.01\nInterestTimer: 6\n");
		String out = run("join Alex");
		has(out, "[SignBank] Interest not Enabled.");
		hasNot(out, "Interest Disbursed.");
		has(file("config.yml"), "MaxBankAmount: 250000", "LogTransactions: true");

		write("config.yml", "InterestEnabled: true\nInterestPercent: 2\nInterestTimer: 1.5\nMaxBankAmount: 30\nLogTransactions: false\n");
		// MaxBankAmount 30 lets the 25 in but refuses 10 more, which would make 35. InterestTimer
		// 1.5 shows as 1 hour, 30 minutes. LogTransactions false keeps Deposited out of the log.
		out = run(plus(DEPOSITED, "chat Alex 10", "chat Alex /sb balance", "chat Alex /sb interest"));
		has(out, "You cant exceed 30 Dollars. Transaction Cancelled.", "Balance: 25.0 Dollars");
		assertTrue(out, out.matches("(?s).*Interest Rate = 2.0%.* will be in: 1 hour, (30 minutes|29 minutes, 59 seconds)\\..*"));
		hasNot(file("Accounts/Logs.yml"), "Deposited");

		home = folder.newFolder();
		write("config.yml", "InterestEnabled: [true\n");
		// Unparseable YAML is reported, yet the plugin enables and banks work, and the file is
		// left unchanged.
		has(run(DEPOSITED), "[SignBank] Error Loading Config File.", "[SignBank] Successfully Enabled.", "| Deposit | 25.0");
		assertTrue(file("config.yml").equals("InterestEnabled: [true\n"));
	}

	@Test
	public void restartBringsBackBalancesAndBanksWhoseSignsStand() throws Exception {
		run(plus(DEPOSITED, "perm Alex sb.admin", "sign Alex 0 64 9 ATM", "chat Alex /sb save"));
		// Without Vault the plugin stays disabled, so breaking the ATM sign leaves its Banks.yml
		// entry in place. The blank lines added next test loading past a leading newline.
		runWith("--no-vault", "join Alex", "break Alex 0 64 9");
		write("Banks.yml", "\n" + file("Banks.yml"));
		write("Accounts/MoneyAccounts.yml", "\n" + file("Accounts/MoneyAccounts.yml"));
		String out = run("perm Alex sb.use.money", "join Alex", "chat Alex /sb balance", "click Alex 0 64 5", "click Alex 0 64 9");
		has(out, "Balance: 25.0 Dollars, 0 Levels.", "[Sign 0,64,5] Money Bank | ~~~~~~~~~~~ | Transfer | 25.0",
				"[Sign Bank] Error loading in Bank at Location X=0 Y=64 Z=9 World=world");
	}

	@Test
	public void stopDisablesThePlugin() throws Exception {
		String out = run(plus(DEPOSITED, "stop", "chat Alex /sb"));
		assertTrue(out, out.trim().endsWith("[SignBank] Disabled."));
		assertTrue(file("Accounts/MoneyAccounts.yml").equals("Alex: 25.0\n"));
	}
}
