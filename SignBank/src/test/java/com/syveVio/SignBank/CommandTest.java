/*
 * Drives the test server with console lines and checks what /sb and its subcommands, the interest
 * timer and the autosave print and write. The runs within one test share a temporary home unless
 * home is replaced. DEPOSITED leaves Alex 25 Dollars in the bank at 0 64 5 and 75 in his wallet.
 */
package com.syveVio.SignBank;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The /sb command, interest and autosave. */
public class CommandTest extends ServerRun {

	/** The next payout is due in about six hours. */
	static final String NEXT = "The next disbursion will be in: (6 hours|5 hours, 59 minutes, 59 seconds)\\.";

	@Test
	public void helpListsTheCommandsForTheNodes() throws Exception {
		String out = run("join Alex", "chat Alex /sb", "perm Bob sb.admin", "perm Bob sb.account.edit", "join Bob", "chat Bob /signbank ?");
		has(out, "[Alex] ======= Sign Bank v1.0 =======", "[Alex] /sb balance", "[Alex] /sb top", "[Bob] /sb interest disburse",
				"[Bob] /sb see <playername>", "[Bob] /sb reload", "[Bob] /sb set <playername> <amount>");
		hasNot(out, "[Alex] /sb see", "[Alex] /sb reload", "[Alex] /sb take");
	}

	@Test
	public void interestShowsRatePeriodAndWait() throws Exception {
		String out = run("join Alex", "chat Alex /sb interest");
		// The rate is InterestPercent printed as it stands, so the default multiplier 1.01 shows
		// as 1.01%.
		assertTrue(out, out.matches("(?s).*\\[Alex\\] SignBank: Interest Rate = 1.01%, Interest Disbursed Every 6 hours. " + NEXT + ".*"));
	}

	@Test
	public void disburseInterestNow() throws Exception {
		// chat Alex 75 deposits the rest of the wallet, making 100, and the disburse command
		// multiplies that by 1.01 to give 101.
		String out = run(plus(DEPOSITED, "chat Alex 75", "perm Bob sb.use.money", "join Bob", "click Bob 0 64 5", "perm Alex sb.admin",
				"chat Alex /sb interest disburse", "chat Alex /sb balance"));
		// Three pieces means two broadcasts. The balance shows only one 1.01 step, so the other
		// payout comes before the 100 is in the account.
		assertTrue(out, out.split("Interest Disbursed.").length == 3);
		has(out, "Balance: 101.0 Dollars");
		assertTrue(file("Accounts/MoneyAccounts.yml"), file("Accounts/MoneyAccounts.yml").equals("Alex: 101.0\n"));
		assertTrue(file("config.yml"), file("config.yml").matches("(?s).*LastInterestDisbursed: \\d{13}\n"));
	}

	@Test
	public void interestIsPaidAgainAfterItsPeriod() throws Exception {
		// 21599 seconds is one second short of 6 hours, with wait running 20 ticks a second. So
		// the balance still reads 100, and after wait 1 it reads 101.
		String out = run(plus(DEPOSITED, "chat Alex 75", "wait 21599", "chat Alex /sb balance", "wait 1", "chat Alex /sb balance", "chat Alex /sb interest"));
		has(out, "Balance: 100.0 Dollars", "Balance: 101.0 Dollars");
		assertTrue(out, out.matches("(?s).*" + NEXT + "\n.*"));
	}

	@Test
	public void balanceShowsMoneyAndLevels() throws Exception {
		has(run(plus(SignTest.XP_BANK, "chat Alex /sb balance")), "[Alex] SignBank: Balance: 0.00 Dollars, 5 Levels.");
	}

	@Test
	public void topNamesTheRichest() throws Exception {
		// The expected amounts are these times 1.01, so a payout runs before /sb top. Only five
		// are listed, richest first, without default or Al.
		write("Accounts/MoneyAccounts.yml", "default: 900.0\nAl: 1.0\nBo: 6.0\nCy: 3.0\nDi: 5.0\nEd: 2.0\nFy: 4.0\n");
		String out = run("join Al", "chat Al /sb top");
		has(out, "[Al] SignBank: Bo: 6.06Dollars\n[Al] SignBank: Di: 5.05Dollars\n[Al] SignBank: Fy: 4.04Dollars\n"
				+ "[Al] SignBank: Cy: 3.03Dollars\n[Al] SignBank: Ed: 2.02Dollars\n[INFO]");
	}

	@Test
	public void seeAnAccount() throws Exception {
		String out = run(plus(DEPOSITED, "perm Bob sb.see", "join Bob", "chat Bob /sb see alex", "chat Bob /sb see Nobody"));
		has(out, "[Bob] SignBank: Alex's Balance: 25.0 Dollars.", "[Bob] SignBank: Nobody does not have an Account.");
	}

	@Test
	public void setGiveAndTake() throws Exception {
		// set makes 50, give -5 credits 0.0, and give 10 makes 60. take 100 deducts only the 60
		// that is there, take on an unknown name is refused, and 0.0 remains.
		String out = run(plus(BANK, "perm Alex sb.account.edit", "chat Alex /sb set alex 50", "chat Alex /sb give Alex -5",
				"chat Alex /sb give Alex 10", "chat Alex /sb take ALEX 100", "chat Alex /sb take Nobody 1", "chat Alex /sb balance"));
		has(out, "Alex's balance has been changed to 50.0.", "Alex's account had 0.0 credited.", "Alex's account had 10.0 credited.",
				"Alex's account had 60.0 deducted.", "Nobody does not have an Account.", "Balance: 0.0 Dollars");
	}

	@Test
	public void saveWritesTheAccounts() throws Exception {
		String out = run(plus(DEPOSITED, "perm Alex sb.admin", "chat Alex /sb save"));
		has(out, "[Alex] SignBank: Saved Successfully.");
		assertTrue(file("Accounts/MoneyAccounts.yml").equals("Alex: 25.0\n") && file("Accounts/XpAccounts.yml").equals("Alex: 0\n"));
	}

	@Test
	public void reloadKeepsBalancesBanksAndSettings() throws Exception {
		// The bank stays open in Deposit mode across save and reload. chat 10 makes 35, and two
		// clicks step through Transfer to Withdrawal, where chat 5 withdraws.
		String out = run(plus(DEPOSITED, "perm Alex sb.admin", "chat Alex /sb save", "chat Alex 10", "chat Alex /sb reload",
				"chat Alex /sb balance", "click Alex 0 64 5", "chat Alex /sb interest", "click Alex 0 64 5", "chat Alex 5"));
		has(out, "[Alex] SignBank: Reloaded Successfully.", "Balance: 35.0 Dollars", "| Transfer | 35.0");
		assertTrue(out, out.matches("(?s).*" + NEXT + "\n.*"));
		String log = file("Accounts/Logs.yml");
		assertTrue(log, log.matches("Logs:\n- '.* Deposited 25.0 Money'\n- '.* Deposited 10.0 Money'\n- '.* Withdrew 5.0 Money'\n"));
	}

	@Test
	public void configShowsVersionAndAuthor() throws Exception {
		has(run("join Alex", "chat Alex /sb config"), "[Alex] SignBank: Version 1.0\n[Alex] SignBank: Created By: syveVio\n");
	}

	@Test
	public void consoleGetsTheUsage() throws Exception {
		has(run("console sb balance"), "[CONSOLE] /sb [help|interest|balance|top|see|set|give|take|save|reload|config]");
	}

	@Test
	public void autosaveWritesTheAccounts() throws Exception {
		assertTrue(fileBeforeStop("Accounts/MoneyAccounts.yml", plus(DEPOSITED, "wait 50")).isEmpty());
		home = folder.newFolder();
		// A new home starts a new server. At 175 s the file holds 25 but not the deposit made at
		// 60 s, so a save falls between 50 and 60 s and none between 60 and 175 s.
		assertTrue(fileBeforeStop("Accounts/MoneyAccounts.yml", plus(DEPOSITED, "wait 60", "chat Alex 10", "wait 115")).equals("Alex: 25.0\n"));
		home = folder.newFolder();
		// At 180 s the file holds 35, so the next save falls between 175 and 180 s.
		assertTrue(fileBeforeStop("Accounts/MoneyAccounts.yml", plus(DEPOSITED, "wait 60", "chat Alex 10", "wait 120")).equals("Alex: 35.0\n"));
	}
}
