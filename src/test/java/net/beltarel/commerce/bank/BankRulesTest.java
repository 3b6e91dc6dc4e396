/*
 * Checks the ledger, money text, coins and memo encoding inside a game launched once for the
 * class, because config, item names and translations come from it. Each ledger test builds a fresh
 * Bank, so no balances carry over. Only the coin test uses Alice's inventory from the launch.
 */
package net.beltarel.commerce.bank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.beltarel.commerce.CommerceConfig;
import net.beltarel.commerce.Money;
import net.beltarel.commerce.Play;
import net.beltarel.commerce.Tr;
import net.beltarel.commerce.item.Coins;
import net.beltarel.commerce.registry.ModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The ledger's refusals and interest, money amounts, coins, and memo text. */
class BankRulesTest {
	@TempDir
	static Path dir;
	static Play play;

	@BeforeAll
	static void launch() {
		play = new Play(dir);
		play.run("join Alice");
	}

	@Test
	void theLedgerRefusesWhatIsNotCoveredWithoutChangingAnything() {
		Bank bank = new Bank();
		bank.mint("a", 1_000, "start");
		// Overdrafts, negative amounts and unknown accounts are refused, even for a zero amount.
		assertFalse(bank.burn("a", 1_001, "fine"));
		assertFalse(bank.burn("a", -1, "fine"));
		assertFalse(bank.burn("nobody", 0, "fine"));
		assertFalse(bank.transfer("a", "a", 10, "self"));
		assertFalse(bank.transfer("a", "b", 1_001, "too much"));
		// The refusals leave no trace: b was never opened, and a keeps 1,000 with one history
		// entry, the mint.
		assertFalse(bank.exists("b"));
		assertEquals(1_000, bank.balance("a"));
		assertEquals(1, bank.get("a").history.size());
		// Unlike burn, charge may go below zero: 1,000 − 1,500 = −500.
		bank.charge("a", 1_500, "overdraw");
		assertEquals(-500, bank.balance("a"));
	}

	@Test
	void loansStayUnderTheCapAndRepaymentsUnderBalanceAndLoan() {
		Bank bank = new Bank();
		bank.mint("a", 100, "start");
		assertTrue(bank.borrow("a", 600, 1_000));
		// The loan is 600 against a cap of 1,000, so 401 more would reach 1,001.
		assertFalse(bank.borrow("a", 401, 1_000));
		assertFalse(bank.borrow("a", 0, 1_000));
		// The repayment is capped by the balance (700) and by the loan (600), so 600 is repaid.
		assertEquals(600, bank.repay("a", 5_000));
		bank.borrow("a", 100, 1_000);
		bank.charge("a", 150, "upkeep");
		// Balance 100 + 100 borrowed − 150 = 50, below the 100 loan, so only 50 is repaid. At −50
		// nothing is repaid and 50 stays owed.
		assertEquals(50, bank.repay("a", 5_000));
		bank.charge("a", 100, "upkeep");
		assertEquals(0, bank.repay("a", 5_000));
		assertEquals(50, bank.get("a").loan);
	}

	@Test
	void interestRoundsToWholeCentsSkipsTinySavingsAndChargesLoansAtLeastACent() {
		Bank bank = new Bank();
		CommerceConfig c = CommerceConfig.get();
		bank.mint("small", 999, "start");
		bank.mint("big", 10_000, "start");
		bank.mint("x:fees", 10_000, "start");
		bank.mint("debtor", 1, "start");
		bank.borrow("debtor", 50, 5_000);
		// After one day: small (999) earns nothing, big gains 5 on 10,000, and x:fees earns
		// nothing despite holding as much. The debtor's 50 loan grows by one cent.
		bank.daily(c);
		assertEquals(999, bank.balance("small"));
		assertEquals(10_005, bank.balance("big"));
		assertEquals(10_000, bank.balance("x:fees"));
		assertEquals(51, bank.get("debtor").loan);
		assertEquals("Loan interest: 0.01 €$", Tr.decode(bank.get("debtor").history.get(0).memo).getString());
	}

	@Test
	void amountsParseAndFormatWithCentsGroupingAndTheSymbol() {
		assertEquals(100_050, Money.parse("1,000.50 €$"));
		// Amounts become cents and round: 1.005 is 100.5 cents, giving 101. Negative, non-numeric,
		// empty and overflowing input all give −1.
		assertEquals(101, Money.parse("1.005"));
		assertEquals(-1, Money.parse("-1"));
		assertEquals(-1, Money.parse("abc"));
		assertEquals(-1, Money.parse(""));
		assertEquals(-1, Money.parse("99999999999999999999"));
		assertEquals("1,234.56 €$", Money.format(123_456));
		assertEquals("-0.05 €$", Money.format(-5));
		assertEquals("+0.50 €$", Money.signed(50));
		assertEquals("-7.05", Money.plain(-705));
		assertEquals("1 Eurodollar", Money.words(1));
		assertEquals("2 Eurodollars", Money.words(2));
	}

	@Test
	void coinsMakeChangeLargestFirstAndRoundCashPricesUp() {
		// 71,234 is split from the largest coin down, in stacks of at most 64: 64 and 7, then 2, 3
		// and 4 of the smaller coins.
		List<ItemStack> stacks = Coins.stacks(71_234);
		assertEquals(List.of("64 commerce:platinum_coin", "7 commerce:platinum_coin", "2 commerce:gold_coin",
			"3 commerce:silver_coin", "4 commerce:copper_coin"), stacks.stream().map(ItemStack::toString).toList());
		// Cash prices round up to a whole unit, so 2.50 becomes 3.00; whole amounts and zero stay
		// as they are.
		assertEquals(300, Coins.cashPrice(250));
		assertEquals(300, Coins.cashPrice(300));
		assertEquals(0, Coins.cashPrice(0));
		Player alice = play.console.server().getPlayerList().getPlayerByName("Alice");
		alice.getInventory().add(new ItemStack(ModItems.SILVER_COIN, 15));
		alice.getInventory().add(new ItemStack(Items.WHEAT, 5));
		// Fifteen silver coins count as 15,000, so asking for one more is refused.
		assertFalse(Coins.take(alice, 15_001));
		assertEquals(15_000, Coins.cash(alice));
		// 12.50 is paid as 13 whole units; the 137 change comes back largest coins first.
		assertTrue(Coins.take(alice, 1_250));
		assertEquals(13_700, Coins.cash(alice));
		assertEquals(13_700, Coins.takeAll(alice));
		assertEquals(0, Coins.cash(alice));
		// takeAll removes coins only; the 5 wheat in slot 1 stay.
		assertEquals(5, alice.getInventory().getItem(1).getCount());
	}

	@Test
	void memosKeepKeysArgumentsNestingAndAppendedText() {
		String nested = Tr.key("commerce.memo.shop", Component.translatable("commerce.lot", "16", new ItemStack(Items.WHEAT).getHoverName()));
		assertEquals("Shop: 16 × Wheat", Tr.decode(nested).getString());
		// Re-encoding a decoded memo gives the same string, nested components included.
		assertEquals(nested, Tr.encode(Tr.decode(nested)));
		assertEquals("Tax", Tr.decode("Tax").getString());
		// Plain and malformed text decode as themselves, and null decodes as empty.
		assertEquals("{oops", Tr.decode("{oops").getString());
		assertEquals("", Tr.decode(null).getString());
		assertEquals("Shop: 16 × Wheat → Bob", Tr.decode(Tr.append(nested, " → Bob")).getString());
		assertEquals("Tax ← Alice", Tr.decode(Tr.append("Tax", " ← Alice")).getString());
		assertEquals("Energy", Tr.sector("ENERGY").getString());
		assertEquals("Shipping", Tr.sector("Shipping").getString());
		assertEquals("Bought 3 FUNK at an average of 1.00.", Tr.decode(Tr.key("commerce.exchange.bought", 3, "FUNK", "1.00")).getString());
	}
}
