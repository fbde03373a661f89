/*
 * Checks the rules the banks rest on. SignBankListener's experience sums and cent rounding are
 * called directly, without a server. Scripted runs then check the interest cap, the transfer
 * argument checks, when an open bank closes, and the refusals given without nodes.
 */
package com.syveVio.SignBank;

import static org.junit.Assert.assertEquals;

import org.bukkit.entity.Player;
import org.junit.Test;

/** The rules that the banks and the /sb command rest on. */
public class RulesTest extends ServerRun {

	@Test
	public void experienceSumsAndWithdrawableLevels() {
		SignBank sb = new SignBank();
		SignBankListener listener = new SignBankListener(sb);
		assertEquals(17, listener.calculateTotalExp(15, 0, 14));
		assertEquals(20, listener.calculateTotalExp(16, 0, 15));
		assertEquals(62, listener.calculateTotalExp(30, 0, 29));
		assertEquals(69, listener.calculateTotalExp(31, 0, 30));
		// From 12 to 17 there are three steps of 17, then 20 and 23, as 14 to 15 costs 17 and 15
		// to 16 costs 20.
		assertEquals(17 * 3 + 20 + 23, listener.calculateTotalExp(17, 0, 12));
		assertEquals(0, listener.calculateTotalExp(4, 0, 4));

		Player alex = new Player("Alex", null);
		alex.setLevel(15);
		// At level 15 the next two levels cost 17 and 20, 37 in all. So 16 buys none, 37 buys two
		// and 36.9 buys one.
		for (String[] xpAndLevels : new String[][] {{"", "0"}, {"16", "0"}, {"37", "2"}, {"36.9", "1"}}) {
			sb.xpAccounts.put("Alex", xpAndLevels[0]);
			assertEquals(xpAndLevels[0], Integer.parseInt(xpAndLevels[1]), listener.getMaxLevel(alex));
		}
	}

	@Test
	public void roundDoubleCutsToCents() {
		SignBankListener listener = new SignBankListener(null);
		// Cents are cut toward zero, not rounded: 1.239 gives 1.23 and -1.559 gives -1.55.
		assertEquals(1.23, listener.roundDouble(1.239), 0);
		assertEquals(5.0, listener.roundDouble(5), 0);
		assertEquals(-1.55, listener.roundDouble(-1.559), 0);
		assertEquals(12345678.91, listener.roundDouble(12345678.919), 0);
		assertEquals(Double.POSITIVE_INFINITY, listener.roundDouble(Double.POSITIVE_INFINITY), 0);
	}

	@Test
	public void interestIsCappedButNotForUsersInPerms() throws Exception {
		run(plus(BANK, "perm Bob sb.use.money", "perm Bob sb.account.bypass", "join Bob", "click Bob 0 64 5",
				"perm Alex sb.admin", "perm Alex sb.account.edit", "chat Alex /sb set Alex 249000", "chat Alex /sb set Bob 249000",
				"chat Alex /sb save"));
		String out = run("perm Alex sb.admin", "join Alex", "chat Alex /sb interest disburse", "chat Alex /sb top");
		// 249000 times 1.01 is 251490. Bob, put in perms.yml by sb.account.bypass, keeps it, while
		// Alex is cut to the default cap of 250000.
		has(out, "Bob: 251490.0Dollars", "Alex: 250000.0Dollars");
	}

	@Test
	public void transferChecksItsArguments() throws Exception {
		String out = run(plus(DEPOSITED, "perm Bob sb.use.money", "join Bob", "click Bob 0 64 5", "click Alex 0 64 5",
				"chat Alex Bob", "chat Alex Bob 5 6", "chat Alex Nobody 5", "chat Alex Bob 26", "chat Alex Bob x", "chat Alex /sb balance"));
		assertEquals(out, 3, out.split("Invalid Number of Arguments to Transfer Money.").length);
		assertEquals(out, 3, out.split("You Cannot Transfer That Amount To That Player.").length);
		has(out, "Bob x is not a Number!", "Balance: 25.0 Dollars");
	}

	@Test
	public void bankClosesTwoBlocksAwayAcross() throws Exception {
		// The bank is at 0 64 5. Neither y 100 nor offsets of 1 and 1.7 on x and z close it, since
		// chat 1 still reaches the withdrawal. Being 2 blocks off on z does close it.
		String out = run(plus(BANK, "move Alex 1.9 100 5", "move Alex 1 64 6.7", "chat Alex 1", "move Alex 0 64 3"));
		assertEquals(out, 2, out.split("Money Bank Closed.").length);
		has(out, "You cannot withdraw that amount.\n[Sign 0,64,5] Money Bank | ~~~~~~~~~~~ |  | \n[Alex] SignBanks: Money Bank Closed.");
	}

	@Test
	public void refusalsWithoutTheNodes() throws Exception {
		String out = run(plus(BANK, "sign Alex 0 64 7 XP Bank", "sign Alex 0 64 9 ATM", "join Bob", "click Bob 0 64 7", "click Bob 0 64 9",
				"chat Bob /sb save", "chat Bob /sb reload", "chat Bob /sb see Alex", "chat Bob /sb interest disburse",
				"perm Bob sb.admin", "chat Bob /sb give Alex 5", "chat Alex /sb balance"));
		has(out, "[Bob] SignBanks: You Don't Have Permission to Use Exp Banks.", "[Bob] SignBanks: You Don't Have Permission to Use ATMs.",
				"[Bob] SignBank: Alex You do not have permission to edit accounts.", "[Alex] SignBank: Balance: 0.00 Dollars");
		// Five pieces means four refusals: save, reload, see and interest disburse.
		assertEquals(out, 5, out.split("\\[Bob\\] SignBank: You don't have permission to use this command.").length);
		hasNot(out, "Saved Successfully.", "Reloaded Successfully.", "Alex's Balance");
	}
}
