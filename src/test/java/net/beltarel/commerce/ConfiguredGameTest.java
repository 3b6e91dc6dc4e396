/*
 * Writes a partial config with a renamed currency, command trading turned off and a null exchange
 * section before starting Play, so the mod loads with it. The test then checks that the registries
 * hold the mod's content, that the saved config keeps the edits and has the missing exchange
 * defaults filled back in, and that both trading commands refuse. Alice's wallet holds the default
 * 250 starting balance, shown with the new symbol.
 */
package net.beltarel.commerce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loading the mod over an operator's trimmed config that renames the money and turns command trading off. */
class ConfiguredGameTest {
	@Test
	void modLoadsItsContentReadsTheEditedConfigAndFillsWhatIsMissing(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("config"));
		// The file must exist before Play is created, because the config is read when the mod
		// loads.
		Files.writeString(dir.resolve("config/commerce.json"), """
			{"currencyName": "Crown", "currencyPlural": "Crowns", "currencySymbol": "Kr",
			 "commandTrading": false, "exchange": null}""");
		Play p = new Play(dir);
		for (String id : new String[] {"copper_coin", "silver_coin", "gold_coin", "platinum_coin", "bank_card",
				"bank_terminal", "stock_terminal", "ticker_board", "shop_counter"})
			assertTrue(BuiltInRegistries.ITEM.containsKey(Commerce.id(id)), id);
		for (String id : new String[] {"bank_terminal", "stock_terminal", "ticker_board", "shop_counter"})
			assertTrue(BuiltInRegistries.BLOCK.containsKey(Commerce.id(id)), id);
		// Only block entities in the "commerce" namespace are counted: the two the mod registers.
		assertEquals(2, BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet().stream().filter(i -> i.getNamespace().equals("commerce")).count());
		// This counts the whole menu registry, not just the mod's namespace.
		assertEquals(3, BuiltInRegistries.MENU.keySet().size());
		assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(Commerce.id("card_owner")));
		assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(Identifier.parse("commerce:commerce")));

		String config = Files.readString(dir.resolve("config/commerce.json"));
		// The currency edits survive the rewrite, and a null exchange section is filled with
		// defaults such as stepTicks, the FUNK company and its gunpowder good.
		for (String kept : new String[] {"\"currencyName\": \"Crown\"", "\"commandTrading\": false", "\"stepTicks\": 20",
				"\"startingBalance\": 250", "\"ticker\": \"FUNK\"", "\"item\": \"minecraft:gunpowder\""})
			assertTrue(config.contains(kept), kept + " missing from\n" + config);

		String out = p.run("join Alice\ngive commerce:gold_coin 2\ninv\n/exchange buy FUNK 1\n/market sell minecraft:wheat 1");
		ExchangeTest.has(out, "  0: 2 x 100 Crown Coin", "[action bar to Alice] Trading by command is disabled on this server.");
		// Splitting with limit -1 keeps trailing empties, so parts minus one is the number of
		// occurrences: one each from /exchange and /market.
		assertEquals(2, out.split("disabled on this server", -1).length - 1);
		// Player wallets are keyed "p:" plus the UUID, and 250 starting units format as 250.00
		// with the configured symbol.
		assertEquals("250.00 Kr", Money.format(CommerceData.require().bank.balance("p:" + WorldTest.alice())));
		p.stop();
	}
}
