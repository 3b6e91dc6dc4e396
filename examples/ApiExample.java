/*
 * Starts the game from the folder given as argument (or "run-example"), joins Alice and then calls
 * CommerceApi and a placed shop counter the way another mod would, printing each call with its
 * result through show. The calls build on each other in order. The treasury is opened before it is
 * minted into. MODW is listed before earnings, news, dividend and halt are applied to it. The
 * counter is given and placed before its block entity is fetched, stocked and given an offer. The
 * world's state carries from one call to the next, so moving a step changes the printed results of
 * the steps after it.
 */
import java.nio.file.Path;
import java.util.List;

import net.beltarel.commerce.CommerceData;
import net.beltarel.commerce.Tr;
import net.beltarel.commerce.api.CommerceApi;
import net.beltarel.commerce.block.entity.ShopBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import console.GameConsole;

/**
 * Plays another mod that uses Commerce: it starts the stand-in game the way the console does, with
 * the world in the folder given as argument, then calls the public API and the shop counter's calls
 * as a mod would on the server thread, printing each call and its result.
 */
public final class ApiExample {
	static void show(String call, Object result) {
		System.out.println(call + " -> " + result);
	}

	public static void main(String[] args) throws Exception {
		// The world folder defaults to "run-example" when no argument is given, so repeated runs
		// without one reuse the same folder.
		GameConsole game = new GameConsole(Path.of(args.length > 0 ? args[0] : "run-example"));
		game.exec("join Alice");
		game.exec("tick 20");
		// The lookup relies on the join above having added Alice to the player list.
		ServerPlayer alice = game.server().getPlayerList().getPlayerByName("Alice");
		String wallet = CommerceApi.playerAccount(alice.getUUID());
		// Unlike the player wallet, which comes from playerAccount, this account id is a free
		// string picked by the calling mod.
		String treasury = "yourmod:treasury";

		CommerceApi.openAccount(treasury, "Treasury");
		show("accountName(" + treasury + ")", CommerceApi.accountName(treasury));
		// Amounts are in cents, as the labels show: 50_000 prints as 500.00, so after the
		// 1,000-cent charge the balance reads 490.00, and the two burns below try 1,000.00 against
		// it and then 5.00.
		CommerceApi.mint(treasury, 50_000, "Tax");
		show("mint 500.00, balance", CommerceApi.format(CommerceApi.balance(treasury)));
		CommerceApi.charge(treasury, 1_000, "Upkeep");
		show("charge 10.00, balance", CommerceApi.format(CommerceApi.balance(treasury)));
		show("burn 1,000.00", CommerceApi.burn(treasury, 100_000, "Fine"));
		show("burn 5.00", CommerceApi.burn(treasury, 500, "Fine"));
		show("transfer 20.00 to " + CommerceApi.accountName(wallet), CommerceApi.transfer(treasury, wallet, 2_000, "Prize"));
		show("balance(Alice)", CommerceApi.format(CommerceApi.balance(wallet)));
		show("currencyName()", CommerceApi.currencyName());

		show("commodityPrice(wheat)", CommerceApi.commodityPrice(Items.WHEAT));
		show("sellToMarket(64 wheat)", CommerceApi.sellToMarket(treasury, Items.WHEAT, 64));
		show("buyFromMarket(1 diamond)", CommerceApi.buyFromMarket(treasury, Items.DIAMOND, 1));
		show("buyFromMarket(100 diamonds)", CommerceApi.buyFromMarket(treasury, Items.DIAMOND, 100));

		show("listCompany(MODW)", CommerceApi.listCompany("MODW", "Mod Works", "Technology", 100_000, 2_500, treasury, 10_000, 0.5));
		show("isListed(MODW)", CommerceApi.isListed("MODW"));
		CommerceApi.reportEarnings("MODW", 1_000_000);
		CommerceApi.news("MODW", "Mod Works ships its update", 5);
		// Forty ticks of market steps run between the earnings and news calls and the price read
		// below.
		game.exec("tick 40");
		show("sharePrice(MODW) after earnings and news", CommerceApi.sharePrice("MODW"));
		CommerceApi.setDividend("MODW", 1.0);
		// The dividend is read straight from the company record in CommerceData rather than
		// through CommerceApi.
		show("setDividend(MODW, 1 % a day)", CommerceData.require().exchange.company("MODW").dividendPercentPerDay);
		CommerceApi.setHalted("MODW", true);
		// This buy is issued as Alice's command while MODW is halted, and the halt is lifted again
		// before delisting.
		game.exec("/exchange buy MODW 1");
		CommerceApi.setHalted("MODW", false);
		CommerceApi.delist("MODW");
		show("isListed(MODW) after delist", CommerceApi.isListed("MODW"));
		show("balance(treasury) after delisting payout", CommerceApi.format(CommerceApi.balance(treasury)));

		game.exec("give commerce:shop_counter");
		game.exec("place 0 64 3 north");
		// The cast relies on the place command above having put a shop counter at exactly this
		// position.
		ShopBlockEntity shop = (ShopBlockEntity) game.server().overworld().getBlockEntity(new BlockPos(0, 64, 3));
		// restock hands back whatever did not fit, and its count is what is printed.
		show("restock(64 wheat), items left over", shop.restock(new ItemStack(Items.WHEAT, 64)).getCount());
		int offer = shop.freeOffer();
		show("freeOffer()", offer);
		shop.setOffer(offer, new ItemStack(Items.WHEAT, 16), 300);
		shop.setOwnerAccount(treasury, "Treasury Store", null);
		show("ownerAccount()", shop.ownerAccount());
		// The mill gets 10.00 to pay with. Two lots of the offer at 300 cents each come to 600
		// cents, within the 1,000 minted.
		CommerceApi.mint("yourmod:mill", 1_000, "Start");
		List<ItemStack> goods = shop.sellToAccount("yourmod:mill", offer, 2);
		show("sellToAccount(mill, 2 lots)", goods);
		// The silver coin is Alice's cash for the purchase labelled "cash" below.
		game.exec("give commerce:silver_coin 1");
		ShopBlockEntity.Sale sale = shop.buy(alice, offer, 1, false);
		// The sale's message is an encoded Tr string, so it is decoded to text before printing.
		show("buy(Alice, 1 lot, cash)", sale.ok() + ", " + Tr.decode(sale.message()).getString());
		show("bankTill()", CommerceApi.format(shop.bankTill()));
		show("balance(treasury)", CommerceApi.format(CommerceApi.balance(treasury)));
		game.stop();
	}
}
