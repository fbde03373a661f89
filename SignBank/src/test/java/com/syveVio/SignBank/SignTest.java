/*
 * Checks the sign side of the banks through scripted runs. It covers creating, opening, cycling
 * and breaking banks, money and level transactions typed in chat, and closing by walking away or
 * quitting. It also covers the bypass list, the transaction log and keeping typed amounts out of
 * MC Channels. XP_BANK leaves Alex at level 5 with 5 levels banked.
 */
package com.syveVio.SignBank;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The banks' signs and what is typed at them. */
public class SignTest extends ServerRun {

	static final String[] XP_BANK = {"perm Alex sb.create", "perm Alex sb.use.xp", "join Alex", "level Alex 10",
			"sign Alex 0 64 5 xp bank", "click Alex 0 64 5", "click Alex 0 64 5", "chat Alex 5"};

	@Test
	public void createABank() throws Exception {
		String out = run("perm Alex sb.create", "join Alex", "join Bob", "sign Alex 0 64 5 money bank",
				"sign Bob 0 64 7 Money Bank", "sign Alex 0 64 5 ATM");
		// Lower-case text becomes Money Bank with a line of tildes. Bob's sign, made without
		// sb.create, is broken, and a sign placed on an existing bank is refused.
		has(out, "[Alex] SignBanks: Money Bank Created.", "[Sign 0,64,5] Money Bank | ~~~~~~~~~~~ |  | ",
				"[Bob] SignBanks: You do not have permission to create a Bank.", "[Sign 0,64,7] broken", "[Alex] SignBanks: Already a Bank.");
		assertTrue(file("Banks.yml"), file("Banks.yml").equals("0;64;5: world Money Bank\n"));
	}

	@Test
	public void openABankAndCycleItsModes() throws Exception {
		String out = run(plus(BANK, "click Alex 0 64 5", "click Alex 0 64 5", "click Alex 0 64 5", "perm Bob sb.use.money", "perm Bob sb.use.atm",
				"join Bob", "click Bob 0 64 5", "sign Alex 0 64 9 ATM", "click Bob 0 64 9", "click Bob 0 64 9", "join Carl", "click Carl 0 64 5"));
		has(out, "Welcome to the Money Bank!", "| Withdrawal | 0.00", "| Deposit | 0.00", "| Transfer | 0.00",
				"[Bob] SignBanks: This Bank is in Use.", "Welcome to the ATM!", "[Sign 0,64,9] ATM | ~~~~~~~~~~~ | Withdrawal | 0.00",
				"[Carl] SignBanks: You Don't Have Permission to Use Money Banks.");
		// Three pieces means the money bank shows Withdrawal twice: once on opening and again
		// after Deposit and Transfer.
		assertTrue(out, out.split("Money Bank \\| ~~~~~~~~~~~ \\| Withdrawal").length == 3);
		// The ATM's second click does not reach Deposit.
		hasNot(out, "[Sign 0,64,9] ATM | ~~~~~~~~~~~ | Deposit");
	}

	@Test
	public void depositMoney() throws Exception {
		String out = run(plus(DEPOSITED, "chat Alex 100", "money Alex 300000", "chat Alex 250000", "chat Alex /sb balance"));
		// 100 exceeds the 75 in the wallet. With 300000 in the wallet, 250000 more would put the
		// bank at 250025, over the 250000 cap. Both attempts leave 25 in the bank.
		has(out, "[Alex] SignBanks: You now have 75.0 Dollars", "| Deposit | 25.0", "You cannot deposit that amount.",
				"You cant exceed 250000 Dollars. Transaction Cancelled.", "Balance: 25.0 Dollars");
		hasNot(out, "<Alex>");
	}

	@Test
	public void withdrawMoney() throws Exception {
		String out = run(plus(DEPOSITED, "click Alex 0 64 5", "click Alex 0 64 5", "chat Alex 10", "chat Alex 20",
				"perm Alex sb.account.edit", "chat Alex /sb set Alex 20000000", "chat Alex 5"));
		// From Deposit, two clicks reach Withdrawal. Withdrawing 10 leaves 15, and 20 is refused.
		// 20000000 less 5 prints as 1.9999995E7, the form Java uses for doubles from 10^7 up.
		has(out, "You now have 85.0 Dollars", "| Withdrawal | 15.0", "You cannot withdraw that amount.", "You now have 90.0 Dollars",
				"| Withdrawal | 1.9999995E7");
	}

	@Test
	public void transferMoney() throws Exception {
		String out = run(plus(DEPOSITED, "perm Bob sb.use.money", "join Bob", "click Bob 0 64 5", "click Alex 0 64 5",
				"chat Alex Bob 10", "chat Bob /sb balance"));
		has(out, "Successfully Transfered 10.0 Dollars To Bob", "| Transfer | 15.0", "[Bob] SignBank: Balance: 10.0 Dollars");
	}

	@Test
	public void depositLevels() throws Exception {
		// 85 is 5 times 17, the experience banked for the 5 levels that XP_BANK deposits.
		has(run(plus(XP_BANK, "level Alex 1800", "chat Alex 1800")), "Welcome to the EXP Bank!", "You deposited 5 Levels.",
				"[Sign 0,64,5] XP Bank | ~~~~~~~~~~~ | Deposit | 85\n", "| Deposit | 11069605");
	}

	@Test
	public void withdrawLevels() throws Exception {
		// One click turns the XP bank to Withdrawal. The 85 banked buys back 5 levels but not 6,
		// and taking 5 restores level 10 and empties the bank.
		String out = run(plus(XP_BANK, "click Alex 0 64 5", "chat Alex 6", "chat Alex 5"));
		has(out, "You can't withdraw that many levels at your current level.", "Your level has been set to 10.", "| Withdrawal | 0");
	}

	@Test
	public void notANumber() throws Exception {
		has(run(plus(BANK, "chat Alex abc")), "[Alex] SignBanks: abc is not a Number!");
	}

	@Test
	public void walkingAwayClosesTheBank() throws Exception {
		String out = run(plus(DEPOSITED, "move Alex 2 64 5", "chat Alex 5"));
		// Being 2 blocks off on x closes the bank, and the typed 5 then goes out as ordinary chat.
		has(out, "[Alex] SignBanks: Money Bank Closed.", "[Sign 0,64,5] Money Bank | ~~~~~~~~~~~ |  | \n", "<Alex> 5");
	}

	@Test
	public void loggingOutClearsTheSign() throws Exception {
		String out = run(plus(DEPOSITED, "quit Alex"));
		// Quitting resets the sign, and nothing else is printed before the plugin is disabled.
		assertTrue(out, out.endsWith("[Sign 0,64,5] Money Bank | ~~~~~~~~~~~ |  | \n[INFO] [SignBank] Disabled.\n"));
	}

	@Test
	public void breakABank() throws Exception {
		String out = run(plus(BANK, "join Bob", "break Bob 0 64 5"));
		has(out, "[Bob] SignBanks: You do not have permission to destroy a Bank.");
		hasNot(out, "broken");
		has(file("Banks.yml"), "0;64;5");
		// The second run reuses the folder, so the sign and its Banks.yml entry survive. Breaking
		// an open bank must not make the later move or quit fail in a handler.
		out = run("perm Alex sb.destroy", "perm Alex sb.use.money", "join Alex", "click Alex 0 64 5", "break Alex 0 64 5",
				"move Alex 5 64 5", "chat Alex 5", "quit Alex");
		has(out, "[Alex] SignBanks: Bank Destroyed.", "[Sign 0,64,5] broken", "<Alex> 5");
		hasNot(out, "Could not pass event");
		assertTrue(file("Banks.yml").isEmpty());
	}

	@Test
	public void bypassLoginIsWrittenToPerms() throws Exception {
		run("perm Alex sb.account.bypass", "join Alex", "join Bob");
		assertTrue(file("Accounts/perms.yml"), file("Accounts/perms.yml").equals("Users:\n- Alex\n"));
	}

	@Test
	public void transactionsAreLogged() throws Exception {
		run(plus(DEPOSITED, "click Alex 0 64 5", "click Alex 0 64 5", "chat Alex 10"));
		String log = file("Accounts/Logs.yml");
		assertTrue(log, log.matches("(?s)Logs:\n- '\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d Alex: Deposited 25.0 Money'\n"
				+ "- '.{19} Alex: Withdrew 10.0 Money'\n"));
	}

	@Test
	public void mcChannelsDoesNotSendOnWhatIsTypedAtABank() throws Exception {
		String out = run(plus(BANK, "chat Alex hello", "move Alex 5 64 5", "chat Alex bye"));
		// Text typed at the open bank also cancels MC Channels' event; after walking away, the
		// text is sent.
		hasNot(out, "<Alex> hello");
		has(out, "<Alex> bye");
	}
}
