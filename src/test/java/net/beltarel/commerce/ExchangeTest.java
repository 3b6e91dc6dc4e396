/*
 * Plays the stock terminal and the trading commands through Play scripts and checks both the
 * printed output and live state in CommerceData and ClientState. terminal puts Alice at an open
 * terminal with Bob online. The tests cover market ticks moving prices and sending news and
 * tickers, orders placed, filled, resting and cancelled from the panel, commodity sales and
 * purchases, and the commands' replies and Brigadier's range errors. has is shared with
 * ConfiguredGameTest.
 */
package net.beltarel.commerce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.beltarel.commerce.client.ClientState;
import net.beltarel.commerce.exchange.Company;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The market's ticks, the stock terminal's tabs and the trading commands. */
class ExchangeTest {
	static void has(String out, String... lines) {
		for (String line : lines) assertTrue(out.contains(line), line + " missing from\n" + out);
	}

	/** Alice at an open stock terminal, Bob online. */
	static String terminal(Play p, String actions) {
		return p.run("join Bob\njoin Alice\ngive commerce:stock_terminal\nplace 0 64 3 north\nuse 0 64 3\ntick 20\n" + actions);
	}

	@Test
	void marketTicksMovePricesSampleHistoryAndSendNewsTickerAndBalances(@TempDir Path dir) {
		Play p = new Play(dir);
		// CommerceConfig is a shared static instance, so the raised news rate is put back to 0.4
		// in finally to keep it from affecting other tests in the same run.
		CommerceConfig.get().exchange.newsPerCompanyPerDay = 1e6;
		try {
			String out = terminal(p, "/exchange buy FUNK 1\ntick 1");
			// The client's balance is the 25,000-cent start minus what the FUNK share cost.
			assertEquals(25_000 - CommerceData.require().exchange.positions("p:" + WorldTest.alice()).get("FUNK").cost, ClientState.balance);
			Company funk = CommerceData.require().exchange.company("FUNK");
			long last = funk.last;
			out = p.run("tick 600");
			assertNotEquals(last, funk.last);
			assertTrue(funk.history.size() >= 2);
			assertFalse(funk.trades().isEmpty());
			has(out, "[chat to Alice] [FUNK] ");
			// Bob holds no FUNK and gets no news chat, while Alice, who bought a share, does.
			assertFalse(out.contains("[chat to Bob]"), out);
			assertNotNull(ClientState.exchange);
			assertEquals(ClientState.exchange.quotes.get(0).last, funk.last);
			p.run("client Bob");
			// Bob's ticker shows all nine listed companies, the same nine that /exchange suggests.
			assertEquals(9, ClientState.ticker.quotes.size());
			assertEquals(5, ClientState.ticker.news.size());
		} finally {
			CommerceConfig.get().exchange.newsPerCompanyPerDay = 0.4;
			p.stop();
		}
	}

	@Test
	void stockTabPlacesOrdersThatFillRestAndCancel(@TempDir Path dir) {
		Play p = new Play(dir);
		terminal(p, "");
		// A bid a cent above the market maker's best is the best on the book.
		String bid = Money.plain(CommerceData.require().exchange.company("FUNK").book().bestPrice(true) + 1);
		// 310,72 is the quantity field and 310,90 the limit. An "abc" limit is refused. The real
		// bid rests as order #1 for 2, and clearing the limit makes the buy of 3 a market order.
		// Bob buys one share so that he can sell it into Alice's bid, filling half of #1. After
		// that, Alice's position reads 4: 3 bought plus 1 filled. The tab at 160,25 lists #1, the
		// cross at 345,90 cancels it, and the tab at 230,25 shows no news.
		String out = p.run("""
			click 310 72
			key backspace 2
			type 2
			click 310 90
			type abc
			click 280 110
			screen
			click 310 90
			key backspace 3
			type %s
			click 280 110
			click 310 90
			key backspace 10
			click 310 72
			key backspace
			type 3
			click 280 110
			client Bob
			/exchange buy FUNK 1
			/exchange sell FUNK 1
			client Alice
			click 160 25
			tick 10
			screen
			click 345 90
			tick 10
			screen
			click 230 25
			tick 10
			screen
			""".formatted(bid));
		has(out, "(  6,215) Invalid limit price.",
			"[action bar to Alice] Order #1 placed: buy 2 FUNK at " + bid + ".",
			"[action bar to Alice] Bought 3 FUNK at an average of",
			"[chat to Alice] [Exchange] Order #1: bought 1 FUNK at " + bid + ", 1 still open.",
			"[action bar to Bob] Sold 1 FUNK at an average of " + bid + ".",
			"( 60, 56) 4", "( 10, 90) #1", "( 82, 90) 1/2 FUNK @ " + bid, "(340, 90) ✕",
			"[action bar to Alice] Order #1 cancelled.", "( 10, 90) None", "No news yet.");
		p.stop();
	}

	@Test
	void commoditiesTabSellsAndBuysGoods(@TempDir Path dir) {
		Play p = new Play(dir);
		// 100,25 opens the commodities tab and 20,60 picks wheat. The three sell clicks take 64,
		// then the remaining 36, then find none. A quantity of 10 is then bought back.
		String out = terminal(p, """
			give minecraft:wheat 100
			click 100 25
			tick 10
			screen
			click 20 60
			tick 10
			screen
			click 260 170
			click 320 170
			click 320 170
			click 310 150
			key backspace 2
			type 10
			click 260 188
			inv
			""");
		has(out, "Pick a good from", "You have 100", "[action bar to Alice] Sold 64 × Wheat for ",
			"[action bar to Alice] Sold 36 × Wheat for ", "[action bar to Alice] You have none of that item to sell.",
			"[action bar to Alice] Bought 10 × Wheat for ", "  0: 10 x Wheat");
		p.stop();
	}

	@Test
	void commandsTradeLikeThePanels(@TempDir Path dir) {
		Play p = new Play(dir);
		// The market buy takes order id #1, so the resting orders are #2 and #3. Cancelling #2
		// twice gives one success and then "no longer exists". cancel all then removes #3 and the
		// new #4, giving 2. Wheat ends at 20 − 5 + 3 = 18, and counts of 0 and 2305 fail before
		// reaching the trade.
		String out = p.run("""
			join Alice
			give minecraft:wheat 20
			tick 20
			suggest /exchange buy F
			suggest /exchange buy\s
			/exchange buy FUNK 2
			/exchange sell FUNK 1 1000
			/exchange buy FUNK 1 1.00
			/exchange cancel 2
			/exchange cancel 2
			/exchange buy FUNK 1 1.00
			/exchange cancel all
			/exchange buy FUNK 1 x
			/exchange buy NOPE 1
			/exchange buy FUNK 0
			/market sell wheat 5
			/market buy minecraft:wheat 3
			/market sell minecraft:stone 1
			/market buy minecraft:wheat 0
			/market buy minecraft:wheat 2305
			inv
			""");
		// The "F" prefix narrows the suggestions to FISS and FUNK, while the empty prefix lists
		// all nine tickers.
		has(out, "[suggest] [FISS, FUNK]", "[suggest] [ATLS, BANK, FISS, FUNK, GRID, HOFA, MONT, RADX, RBTN]", "[action bar to Alice] Bought 2 FUNK at an average of",
			"[action bar to Alice] Order #2 placed: sell 1 FUNK at 1000.00.",
			"[action bar to Alice] Order #3 placed: buy 1 FUNK at 1.00.",
			"[action bar to Alice] Order #2 cancelled.", "[action bar to Alice] That order no longer exists.",
			"[action bar to Alice] Cancelled all your open orders (2).", "[action bar to Alice] Invalid limit price.",
			"[action bar to Alice] Unknown stock: NOPE.", "[action bar to Alice] Invalid quantity.",
			"[action bar to Alice] Sold 5 × Wheat for ", "[action bar to Alice] Bought 3 × Wheat for ",
			"[action bar to Alice] You have none of that item to sell.",
			"[command failed for Alice] Integer must not be less than 1, found 0",
			"[command failed for Alice] Integer must not be more than 2304, found 2305", "  0: 18 x Wheat");
		p.stop();
	}
}
