/*
 * Plays a shop counter end to end. shop() builds Alice's counter through its screen, and each test
 * then acts on it as customer, owner or another mod. The first test checks screen text, action-bar
 * messages, change and leftovers across a save, restart and break. The second calls
 * ShopBlockEntity and CommerceApi directly, so its numbers depend on shop() leaving offer 0 as 16
 * wheat for 2.50 with 72 in stock.
 */
package net.beltarel.commerce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.beltarel.commerce.api.CommerceApi;
import net.beltarel.commerce.block.entity.ShopBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shop counter, played as its owner and a customer, and its calls for other mods. */
class ShopTest {
	/** Alice's counter at 0 64 3 selling wheat in lots of 16 at 2.50, 72 wheat in stock; Bob online with 100 in coins. */
	static String shop(Play p) {
		return p.run("""
			join Bob
			give commerce:gold_coin 1
			join Alice
			give commerce:shop_counter
			give minecraft:wheat 32
			place 0 64 3 north
			use 0 64 3
			tick 20
			pickup 55 half
			click 12 30
			pickup 55
			give minecraft:wheat 40
			click 20 70
			key backspace 8
			type 2.50
			click 70 70
			click 110 70
			type Alice's Grain
			click 190 70
			shift 55
			shift 54
			escape
			""");
	}

	@Test
	void ownerSetsUpAndCustomersPayCashOrOwnCardAndItAllSurvivesUntilBroken(@TempDir Path dir) {
		Play p = new Play(dir);
		shop(p);
		String out = p.run("""
			client Bob
			use 0 64 3
			tick 20
			screen
			click 12 30
			click 40 70
			key backspace
			type 2
			click 80 70
			click 150 70
			escape
			client Alice
			use 0 64 3
			tick 20
			click 190 8
			escape
			client Bob
			give commerce:bank_terminal
			select 3
			place 2 64 3 north
			use 2 64 3
			tick 20
			click 90 148
			escape
			use 0 64 3
			tick 20
			click 12 30
			click 80 70
			click 150 70
			click 150 70
			inv
			escape
			save
			restart
			client Alice
			use 0 64 3
			tick 20
			screen
			escape
			break 0 64 3
			""");
		// Cash rounds a 2.50 lot up to 3.00, so Bob's 100 in coins less 5.00 and 3.00 leaves 92,
		// given as 9 tens and 2 ones. His card pays 2.50 exactly. Sales count list prices, 5.00 +
		// 2.50 + 2.50 = 10.00. The till keeps the 3.00 taken after Alice collected, and breaking
		// the block drops it with the last 72 − 64 = 8 wheat. ×4 is 72 / 16 rounded down.
		ExchangeTest.has(out, "(  6,  5) Alice's Grain", "(170,  6) Run by Alice", "( 10, 42) 2.50", "( 10, 50) ×4",
			"[action bar to Bob] Bought 32 × Wheat for 5.00 €$.",
			"(148, 65) 74x16 button [Pay by card] (inactive)",
			"[action bar to Alice] Collected 5.00 €$ from the till.",
			"[action bar to Bob] Bought 16 × Wheat for 3.00 €$.",
			"[action bar to Bob] Bought 16 × Wheat for 2.50 €$.",
			"[action bar to Bob] Out of stock.",
			"  0: 9 x 10 Eurodollar Coin\n  1: 2 x 1 Eurodollar Coin\n  2: 64 x Wheat",
			"(  8, 66) 56x14 box Price", "Sales 10.00 · Till 3.00 €$",
			"[drop] 8 x Wheat", "[drop] 3 x 1 Eurodollar Coin");
		// 25,250 is the 25,000 opening balance plus Bob's 250 card payment; the 5.00 Alice
		// collected from the till did not go to her account.
		assertEquals(25_250, CommerceApi.balance(CommerceApi.playerAccount(WorldTest.alice())));
		p.stop();
	}

	@Test
	void otherModsAssignSellWholesaleRestockAndBankTheTill(@TempDir Path dir) {
		Play p = new Play(dir);
		shop(p);
		ShopBlockEntity shop = (ShopBlockEntity) p.console.server().overworld().getBlockEntity(new BlockPos(0, 64, 3));
		// Offer 0 holds the wheat lot, so the first free offer index is 1.
		assertEquals(1, shop.freeOffer());
		shop.setOwnerAccount("farm:till", "Farm Co", null);
		CommerceApi.mint("farm:buyer", 1000, "Start");
		// Two lots of 16 at 2.50 move 32 wheat to the caller and 500 from farm:buyer to farm:till,
		// the account set just above.
		List<ItemStack> goods = shop.sellToAccount("farm:buyer", 0, 2);
		assertEquals(32, goods.stream().mapToInt(ItemStack::getCount).sum());
		assertEquals(500, CommerceApi.balance("farm:buyer"));
		assertEquals(500, CommerceApi.balance("farm:till"));
		// Three lots need 750 and 48 wheat, but the buyer has 500 and the stock 40; a refused sale
		// returns an empty list.
		assertEquals(List.of(), shop.sellToAccount("farm:buyer", 0, 3));
		assertEquals(List.of(), shop.sellToAccount("farm:broke", 0, 1));
		// Bob pays cash for one lot, rounded up to 300, into the till. bankTill moves it to
		// farm:till (500 + 300) and returns the amount, so a second call gives 0.
		p.run("client Bob\nuse 0 64 3\ntick 20\nclick 12 30\nclick 80 70");
		assertEquals(300, shop.bankTill());
		assertEquals(800, CommerceApi.balance("farm:till"));
		assertEquals(0, shop.bankTill());
		var bob = p.console.server().getPlayerList().getPlayerByName("Bob");
		assertEquals(new ShopBlockEntity.Sale(false, Tr.key("commerce.shop.need_card")), shop.buy(bob, 0, 1, true));
		// Lots count whole templates only: 24 wheat left is one lot of 16.
		assertEquals(1, shop.stock(0));
		// Matching stacks are topped up (16 + 48, 8 + 12): two more whole lots.
		assertTrue(shop.restock(new ItemStack(Items.WHEAT, 60)).isEmpty());
		assertEquals(5, shop.stock(0));
		// The 25 empty slots take 25 stacks; what does not fit comes back.
		ItemStack left = ItemStack.EMPTY;
		for (int i = 0; i < 26; i++) left = shop.restock(new ItemStack(Items.COAL, 64));
		assertEquals(64, left.getCount());
		p.stop();
	}
}
