/*
 * Tests order matching, settlement, dividends, delisting and commodity prices on a Bank and
 * Exchange built afresh before each test, so no order or balance carries over. The game is
 * launched once only for config and translations. order() uses the account as its own name, with
 * limit 0 meaning a market order. fills records each fill message as it happens.
 */
package net.beltarel.commerce.exchange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.beltarel.commerce.CommerceConfig;
import net.beltarel.commerce.Play;
import net.beltarel.commerce.Tr;
import net.beltarel.commerce.bank.Bank;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules of the order book, settlement, dividends, delisting and the commodity market. */
class ExchangeRulesTest {
	@TempDir
	static Path dir;
	Bank bank;
	Exchange x;
	final List<String> fills = new ArrayList<>();

	@BeforeAll
	static void launch() {
		new Play(dir);
	}

	/** Company T at 100.00 with no quotes; a..e hold 10,000.00 and 100 shares each, f only the money. */
	@BeforeEach
	void market() {
		bank = new Bank();
		x = new Exchange(bank);
		x.list("T", "Test", "Technology", 1_000_000, 10_000, "co", 0);
		for (String a : new String[] {"a", "b", "c", "d", "e", "f"}) {
			bank.mint(a, 1_000_000, "start");
			if (!a.equals("f")) x.position(a, "T").shares = 100;
		}
		x.fillListener = (account, text) -> fills.add(account + " " + Tr.decode(text).getString());
	}

	Exchange.Result order(String account, boolean buy, long qty, long limit) {
		return x.place(account, account, "T", buy, qty, limit);
	}

	static String text(Exchange.Result r) {
		return Tr.decode(r.message()).getString();
	}

	@Test
	void bestPriceFillsFirstThenEarliestAndPlayersNeverTradeWithThemselves() {
		order("b", false, 5, 10_100);
		order("c", false, 5, 10_000);
		order("d", false, 5, 10_000);
		Exchange.Result r = order("e", true, 12, 10_100);
		assertEquals(12, r.filled());
		// c and d fill first at 100.00, the earlier order first, then 2 of b's at 101.00: (100,000
		// + 20,200) / 12 ≈ 10,016.7, rounded to 10,017.
		assertEquals(Math.round((10 * 10_000 + 2 * 10_100) / 12.0), r.average());
		assertEquals(List.of("c Order #2 filled: sold 5 T at 100.00.", "d Order #3 filled: sold 5 T at 100.00.",
			"b Order #1: sold 2 T at 101.00, 3 still open."), fills);
		// b's 3 unsold shares stay reserved for its open ask.
		assertEquals(3, x.position("b", "T").reserved);
		// b's own bid stops at b's own ask; e's market order takes it.
		assertEquals(0, order("b", true, 3, 10_100).filled());
		assertEquals(2, x.ordersOf("b").size());
		assertEquals(3, order("e", true, 3, 0).filled());
	}

	@Test
	void limitBuysHoldTheirWorstCaseWithFeesAndRefundWhatIsLeft() {
		order("a", true, 10, 10_000);
		// The bid holds 10 × 100.00 plus the 0.1 % fee: 100,000 + 100.
		assertEquals(1_000_000 - 100_100, bank.balance("a"));
		order("b", false, 4, 10_000);
		assertTrue(x.cancel("a", 1));
		assertFalse(x.cancel("a", 1));
		// 4 at 100.00 plus the 0.1 % fee is all a paid; b got the value less the fee.
		assertEquals(1_000_000 - 40_040, bank.balance("a"));
		assertEquals(104, x.position("a", "T").shares);
		assertEquals(1_000_000 + 40_000 - 40, bank.balance("b"));
		// The fees from both sides, 40 + 40, collect in Exchange.FEES.
		assertEquals(80, bank.balance(Exchange.FEES));
		// Crossing a cheaper resting ask fills at its price; the unused hold comes back at once.
		order("c", false, 10, 9_500);
		order("d", true, 10, 10_000);
		// d pays 95,000 + 95 fee, and the rest of its 100,100 hold is returned.
		assertEquals(1_000_000 - 95_095, bank.balance("d"));
		// 1,000 shares at 100.00 with fee need 10,010,000, more than e's 1,000,000, so the order
		// is refused and nothing is held.
		assertTrue(text(order("e", true, 1000, 10_000)).startsWith("Not enough money"));
		assertEquals(1_000_000, bank.balance("e"));
	}

	@Test
	void partialFillsRestOrDieAndMarketOrdersStopFarFromTheLastPrice() {
		order("a", false, 5, 10_000);
		assertEquals("Bought 5 of 10 T at an average of 100.00; the rest is on the book.", text(order("b", true, 10, 10_000)));
		x.cancelAll("b");
		order("d", false, 5, 12_100);
		// 121.00 is more than a fifth away from the last 100.00: a market order takes nothing and dies.
		Exchange.Result far = order("e", true, 10, 0);
		assertFalse(far.ok());
		assertEquals("Nothing filled: no offers near the current price.", text(far));
		order("c", false, 5, 11_900);
		// Once 119.00 trades, 121.00 is near the last price again.
		assertEquals("Bought 10 T at an average of 120.00.", text(order("f", true, 10, 0)));
		// The market order that filled nothing left no order behind.
		assertTrue(x.ordersOf("e").isEmpty());
	}

	@Test
	void sellingTakesItsShareOfTheAverageCost() {
		order("a", false, 10, 10_000);
		order("f", true, 10, 10_000);
		Position p = x.position("f", "T");
		// Cost includes the fee: 100,000 + 100 for 10 shares, or 10,010 each.
		assertEquals(10_010, p.averagePrice());
		order("b", true, 5, 9_000);
		order("f", false, 5, 9_000);
		// Selling half removes half the cost, 100,100 / 2 = 50,050, so the sale price leaves the
		// average unchanged.
		assertEquals(50_050, p.cost);
		assertEquals(10_010, p.averagePrice());
		order("b", true, 5, 9_000);
		order("f", false, 5, 9_000);
		assertEquals(0, p.cost);
	}

	@Test
	void dividendsComeFromTheCompanyOrAreSkippedWhenItIsShort() {
		// co has no money, so the dividend is skipped and 0 is paid.
		assertEquals(0, x.payDividend(x.company("T"), 10));
		assertEquals("Test skips its dividend", Tr.decode(x.news().get(0).text).getString());
		bank.mint("co", 1_000_000, "capital");
		// 10 per share on the 500 shares held by a to e: 5,000 from co, of which a gets 1,000.
		assertEquals(500 * 10, x.payDividend(x.company("T"), 10));
		assertEquals(1_000_000 + 1_000, bank.balance("a"));
		assertEquals(1_000_000 - 5_000, bank.balance("co"));
	}

	@Test
	void delistingPaysHoldersAtTheLastPriceAndRefundsOpenOrders() {
		order("a", true, 10, 9_000);
		order("b", false, 10, 11_000);
		x.delist("t");
		assertTrue(x.companies().isEmpty());
		// a's bid hold comes back in full and its 100 shares are paid at the last 100.00. b is
		// paid for all 100 shares, including the 10 on its ask.
		assertEquals(1_000_000 + 100 * 10_000, bank.balance("a"));
		assertEquals(1_000_000 + 100 * 10_000, bank.balance("b"));
		assertEquals("Test delisted from the exchange", Tr.decode(x.news().get(0).text).getString());
	}

	@Test
	void commodityQuotesAddTheSpreadAndEachTradeMovesThePrice() {
		x.syncWithConfig(CommerceConfig.get());
		assertEquals(19, x.commodities().size());
		// Syncing loads 19 commodities; stone is not one of them, so its quote is −1.
		assertEquals(-1, x.commodityQuote("minecraft:stone", 1, false));
		// 64 wheat (one lot) at 0.40 drifts 1 % while filled; half the 6 % spread on each side.
		assertEquals((long) Math.ceil((40 + 40 * 1.01) / 2 * 1.03 * 64), x.commodityQuote("minecraft:wheat", 64, false));
		assertEquals((long) Math.floor((40 + 40 * 0.99) / 2 * 0.97 * 64), x.commodityQuote("minecraft:wheat", 64, true));
		x.commodityTrade("minecraft:wheat", 640, false);
		// 640 wheat is ten lots, each raising the price 1 %: 40 × 1.01^10 ≈ 44.2, rounded to 44.
		assertEquals(Math.round(40 * Math.pow(1.01, 10)), x.commodityPrice("minecraft:wheat"));
		// The price never falls below a tenth of its base.
		x.commodityTrade("minecraft:wheat", 64_000, true);
		assertEquals(4, x.commodityPrice("minecraft:wheat"));
	}
}
