/*
 * Checks what the client shows through console commands that print it: ticker board text, creative
 * tab contents, a tooltip, the HUD and action-bar messages. Each test starts its own world and
 * matches the printed lines.
 */
package net.beltarel.commerce.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.beltarel.commerce.Play;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the client draws beyond the panels: ticker boards, the HUD, items, the creative tab. */
class ClientTest {
	@Test
	void tickerBoardsShowOneBandAcrossAdjacentBoards(@TempDir Path dir) {
		Play p = new Play(dir);
		String waiting = p.run("join Alice\ngive commerce:ticker_board 4\nplace 0 65 5 north\nplace 1 65 5 north\nplace 2 65 5 north\nboard 0 65 5");
		// Before any ticks a board prints only its placeholder. It faces opposite the direction
		// given to place.
		assertTrue(waiting.contains("facing south: Stock"), waiting);
		String out = p.run("tick 100\nboard 0 65 5\nboard 1 65 5\nboard 2 65 5");
		StringBuilder seen = new StringBuilder();
		// The text after ": " on each [board] line is joined in row order, giving what the three
		// adjacent boards show together.
		for (String line : out.split("\n")) if (line.startsWith("[board]")) seen.append(line.substring(line.indexOf(": ") + 2));
		StringBuilder band = new StringBuilder();
		for (var piece : TickerBoardRenderer.band()) band.append(piece.text());
		assertTrue(band.toString().contains("FUNK"));
		// The band is doubled so that a view wrapping past its end still matches as one piece.
		assertTrue((band.toString() + band).contains(seen), seen + " not in " + band);
		// A north-facing board far along positive x sits far along negative on its row.
		String far = p.run("place 300 65 9 south\nboard 300 65 9");
		assertFalse(far.substring(far.indexOf("facing north: ") + 14).isBlank(), far);
		p.stop();
	}

	@Test
	void creativeTabListsCoinsCardAndBlocks(@TempDir Path dir) {
		Play p = new Play(dir);
		String out = p.run("join Alice\ntab");
		assertTrue(out.contains("""
			[tab] Commerce (icon 100 Eurodollar Coin)
			  1 Eurodollar Coin
			  10 Eurodollar Coin
			  100 Eurodollar Coin
			  1000 Eurodollar Coin
			  Bank Card
			  Bank Terminal
			  Stock Terminal
			  Ticker Board
			  Shop Counter
			""".stripIndent()), out);
		p.stop();
	}

	@Test
	void bankCardShowsItsOwnersBalanceOnlyAndTheHudFollowsTheHeldItem(@TempDir Path dir) {
		Play p = new Play(dir);
		String out = p.run("""
			join Bob
			join Alice
			give commerce:bank_terminal
			place 2 64 3 north
			use 2 64 3
			tick 20
			click 90 148
			escape
			tick 1
			tooltip
			hud
			useitem
			give commerce:silver_coin 2
			select 1
			hud
			select 0
			hand Bob
			client Bob
			useitem
			""");
		assertTrue(out.contains("  Bank Card\n  Cardholder: Alice"), out);
		// 245.00 is Alice's 250.00 opening balance less 5.00, spent at the terminal before she
		// holds the card.
		assertTrue(out.contains("Bank: 245.00 €$"), out);
		assertTrue(out.contains("[action bar to Alice] Balance: 245.00 €$"), out);
		// With slot 1 selected, the HUD shows the two silver coins, 2 × 10.00, in place of the
		// bank balance.
		assertTrue(out.contains("Cash: 20.00 €$"), out);
		assertTrue(out.contains("[action bar to Bob] This card is not yours."), out);
		p.stop();
	}
}
