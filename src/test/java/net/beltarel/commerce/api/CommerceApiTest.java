/*
 * Walks CommerceApi through one running world in order: accounts and money, the commodity market,
 * then a company from listing to delisting, and last the calls after stop. Each step builds on
 * balances left by the one before, so the numbers only hold in this order.
 */
package net.beltarel.commerce.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.beltarel.commerce.CommerceData;
import net.beltarel.commerce.Play;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The public API as another mod uses it while a world runs, and after it stops. */
class CommerceApiTest {
	@Test
	void otherModsReadAndChangeTheEconomy(@TempDir Path dir) {
		Play p = new Play(dir);
		assertTrue(CommerceApi.available());
		CommerceApi.openAccount("mod:treasury", "Treasury");
		CommerceApi.mint("mod:treasury", 10_000, "Tax");
		assertFalse(CommerceApi.burn("mod:treasury", 20_000, "Fine"));
		assertTrue(CommerceApi.burn("mod:treasury", 1_000, "Fine"));
		CommerceApi.charge("mod:upkeep", 500, "Upkeep");
		assertEquals(-500, CommerceApi.balance("mod:upkeep"));
		assertFalse(CommerceApi.transfer("mod:treasury", "mod:treasury", 100, "Self"));
		assertTrue(CommerceApi.transfer("mod:treasury", "mod:upkeep", 1_000, "Grant"));
		// Treasury: 10,000 minted, 1,000 burned, 1,000 granted to upkeep, leaving 8,000.
		assertEquals(8_000, CommerceApi.balance("mod:treasury"));
		assertEquals("Treasury", CommerceApi.accountName("mod:treasury"));
		assertNull(CommerceApi.accountName("mod:nobody"));
		assertEquals("80.00 €$", CommerceApi.format(8_000));
		assertEquals("Eurodollar", CommerceApi.currencyName());

		assertEquals(40, CommerceApi.commodityPrice(Items.WHEAT));
		long paid = CommerceApi.sellToMarket("mod:treasury", Items.WHEAT, 640);
		// The price falls as the sale fills, so 640 wheat pays less than 640 at the opening 40.
		assertTrue(paid > 0 && paid < 640 * 40);
		assertTrue(CommerceApi.commodityPrice(Items.WHEAT) < 40);
		assertEquals(-1, CommerceApi.buyFromMarket("mod:upkeep", Items.DIAMOND, 1));
		assertTrue(CommerceApi.buyFromMarket("mod:treasury", Items.WHEAT, 10) > 0);
		// The tick moves game time to 20, the time the news item below is stamped with.
		p.run("tick 20");

		assertTrue(CommerceApi.listCompany("mods", "Mod Works", "Technology", 1_000, 5_000, "mod:treasury", 100, 1.0));
		// Symbols are stored upper-cased: "mods" was listed as MODS, so listing MODS again is
		// refused.
		assertFalse(CommerceApi.listCompany("MODS", "Again", "Technology", 1_000, 5_000, "mod:treasury", 100, 1.0));
		assertTrue(CommerceApi.isListed("MODS"));
		var company = CommerceData.require().exchange.company("MODS");
		CommerceApi.reportEarnings("MODS", 10_000);
		assertEquals(5_080, company.value, 0.001);
		CommerceApi.news("MODS", "Mod Works ships", -10);
		// A −10 news item cuts the value by 10 %: 5,080 × 0.9 = 4,572.
		assertEquals(4_572, company.value, 0.001);
		assertEquals("Mod Works ships", CommerceData.require().exchange.news().get(0).text);
		assertEquals(20, CommerceData.require().exchange.news().get(0).time);
		// The share price stays at the listing 5,000 while the company value moves.
		assertEquals(5_000, CommerceApi.sharePrice("MODS"));
		CommerceApi.setDividend("MODS", -3);
		// A negative dividend is stored as 0.
		assertEquals(0, company.dividendPercentPerDay);
		CommerceApi.setHalted("MODS", true);
		assertFalse(CommerceData.require().exchange.place("mod:treasury", "T", "MODS", false, 1, 0).ok());
		long before = CommerceApi.balance("mod:treasury");
		CommerceApi.delist("MODS");
		assertFalse(CommerceApi.isListed("MODS"));
		// Delisting paid the treasury for its 100 shares at 5,000 each.
		assertEquals(before + 100 * 5_000, CommerceApi.balance("mod:treasury"));
		assertEquals(-1, CommerceApi.sharePrice("MODS"));

		p.stop();
		// After stop the API reports unavailable, prices read −1 and transfers are refused.
		assertFalse(CommerceApi.available());
		assertEquals(-1, CommerceApi.commodityPrice(Items.WHEAT));
		assertFalse(CommerceApi.transfer("mod:treasury", "mod:upkeep", 1, "Late"));
	}
}
