/*
 * Plays the bank terminal through scripted input to a Play session and checks the printed output
 * for expected lines. atm sets up the players, coins and an open ATM before the given actions and
 * prints the screen afterwards. The first test covers deposit, withdrawal, loans, the card,
 * transfers and refusals. The second test covers the daily rollover.
 */
package net.beltarel.commerce;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The bank terminal's operations and the daily settlement, played through the ATM screen. */
class BankTest {
	/** Alice at an open ATM with 3 gold and 5 silver coins; Bob joined first and Carol left. */
	static String atm(Play p, String actions) {
		// Carol joins and then leaves, so she has an account but is offline when the test sends
		// money to her by name.
		return p.run("""
			join Carol
			leave Carol
			join Bob
			join Alice
			give commerce:bank_terminal
			give commerce:gold_coin 3
			give commerce:silver_coin 5
			place 0 64 3 north
			use 0 64 3
			tick 20
			""" + actions + "\ntick 20\nscreen");
	}

	@Test
	void atmMovesMoneyAndRefusesWhatItCannotDo(@TempDir Path dir) {
		Play p = new Play(dir);
		// The clicks hit the ATM's controls: 70,112 is the amount field, 20,90 deposit, 20,130
		// withdraw, 90,130 borrow, 20,148 repay, 90,148 card, 70,170 recipient and 20,190 send.
		// The first withdraw click comes before any amount is typed.
		String out = atm(p, """
			click 20 130
			click 20 90
			click 20 90
			click 70 112
			type 12.5
			click 20 130
			click 90 130
			click 20 148
			click 90 148
			inv
			click 70 170
			type Bob
			click 20 190
			click 70 170
			key backspace 3
			type carol
			click 20 190
			click 70 170
			key backspace 5
			type Nobody
			click 20 190
			click 70 112
			key backspace 4
			type 5000.01
			click 90 130
			key backspace 7
			type 9999
			click 20 130
			""");
		// 3 gold and 5 silver make 350.00, that is 3 × 100 + 5 × 10. Typing 12.5 withdraws 12.00
		// as one 10 coin and two 1 coins. Lowercase "carol" still reaches Carol.
		for (String line : new String[] {
				"[action bar to Alice] Enter an amount first.",
				"[action bar to Alice] Deposited 350.00 €$.",
				"[action bar to Alice] You have no coins to deposit.",
				"[action bar to Alice] Withdrew 12.00 €$.",
				"[action bar to Alice] Borrowed 12.50 €$ at 0.5% interest per day.",
				"[action bar to Alice] Repaid 12.50 €$ of your loan.",
				"[action bar to Alice] Bank card issued.",
				"  0: 1 x 10 Eurodollar Coin\n  1: 2 x 1 Eurodollar Coin\n  2: 1 x Bank Card",
				"[action bar to Alice] Sent 12.50 €$ to Bob.",
				"[chat to Bob] Alice sent you 12.50 €$.",
				"[action bar to Alice] Sent 12.50 €$ to Carol.",
				"[action bar to Alice] No account holder named Nobody.",
				"[action bar to Alice] Loan refused: enter an amount within your credit limit.",
				"[action bar to Alice] Not enough money in your account.",
				"(  6,197) Not enough money in your account.",
				"( 10, 34) 558.00 €$",
				"Transfer → Carol",
				"Transfer → Bob",
				"Cash withdrawal",
				"Opening balance"})
			assertTrue(out.contains(line), line + " missing from\n" + out);
		p.stop();
	}

	@Test
	void dailyRolloverPaysSavingsAndDividendsAndChargesLoans(@TempDir Path dir) {
		Play p = new Play(dir);
		// The amount field gets 100 and the borrow button is clicked. After a full day and one
		// more tick, the 0.5% daily rate gives the expected 0.50 loan interest, and the BANK share
		// bought here earns the dividend line.
		String out = atm(p, """
			click 70 112
			type 100
			click 90 130
			/exchange buy BANK 1
			time 24000
			tick 1
			""");
		for (String line : new String[] {"Savings interest", "Loan interest: 0.50 €$", "Dividend BANK, 0.08/s"})
			assertTrue(out.contains(line), line + " missing from\n" + out);
		p.stop();
	}
}
