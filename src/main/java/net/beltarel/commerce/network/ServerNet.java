/*
 * Carries the panel protocol between server and client. The server sends State payloads, each a
 * kind string plus JSON that Dto.GSON builds from the shared CommerceData. Clients send Action
 * payloads, which handle routes by kind to the exchange, ATM or shop handlers. Every action must
 * match the player's open menu, and after it runs the player gets a fresh state snapshot. tick
 * also pushes open-panel state on a schedule and sends a market ticker to everyone. init must run
 * first, because it registers both payload types that send and the receiver depend on.
 */
package net.beltarel.commerce.network;

import com.mojang.serialization.JsonOps;

import java.util.List;

import net.beltarel.commerce.Commerce;
import net.beltarel.commerce.CommerceConfig;
import net.beltarel.commerce.CommerceData;
import net.beltarel.commerce.Money;
import net.beltarel.commerce.Tr;
import net.beltarel.commerce.bank.Account;
import net.beltarel.commerce.bank.Bank;
import net.beltarel.commerce.block.entity.ShopBlockEntity;
import net.beltarel.commerce.exchange.Company;
import net.beltarel.commerce.exchange.Exchange;
import net.beltarel.commerce.exchange.News;
import net.beltarel.commerce.item.BankCardItem;
import net.beltarel.commerce.item.CardOwner;
import net.beltarel.commerce.item.Coins;
import net.beltarel.commerce.menu.AtmMenu;
import net.beltarel.commerce.menu.ExchangeMenu;
import net.beltarel.commerce.menu.ShopMenu;
import net.beltarel.commerce.registry.ModComponents;
import net.beltarel.commerce.registry.ModItems;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Server half of the panel protocol: state pushes to players with a panel open, and handlers
 * for the actions those panels send back.
 */
public final class ServerNet {
	private ServerNet() {}

	/**
	 * Registers the state type as clientbound and the action type as serverbound, then installs
	 * the single receiver for all actions.
	 */
	public static void init() {
		PayloadTypeRegistry.clientboundPlay().register(Payloads.State.TYPE, Payloads.State.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(Payloads.Action.TYPE, Payloads.Action.CODEC);
		// Catching RuntimeException, which includes Gson parse errors from malformed JSON, turns
		// one player's bad action into a logged warning.
		ServerPlayNetworking.registerGlobalReceiver(Payloads.Action.TYPE, (payload, context) -> {
			var player = context.player();
			try {
				handle(player, payload.kind(), payload.json());
			} catch (RuntimeException e) {
				Commerce.LOGGER.warn("Bad {} action from {}: {}", payload.kind(), player.getGameProfile().name(), e.toString());
			}
		});
	}

	// ---------------------------------------------------------------- pushing state

	public static void send(ServerPlayer player, String kind, Object dto) {
		// The kind string tells the client how to read the JSON; the dto is serialized with the
		// shared Dto.GSON instance.
		ServerPlayNetworking.send(player, new Payloads.State(kind, Dto.GSON.toJson(dto)));
	}

	/** Feedback to a player: panel message, action-bar text and a sound. */
	public static void message(ServerPlayer player, Component text, boolean ok) {
		// The panel gets the Tr-encoded form of the text, while the action bar below gets the
		// Component itself, coloured green or red by ok.
		var m = new Dto.Message(); m.text = Tr.encode(text); m.ok = ok;
		send(player, "message", m);
		player.sendOverlayMessage(text.copy().withStyle(ok ? ChatFormatting.GREEN : ChatFormatting.RED));
		// A null player argument plays the sound to everyone near the position, the acting player
		// included. Success uses the orb sound at pitch 1.4 and failure the villager refusal at
		// 1.0.
		player.level().playSound(null, player.blockPosition(),
			ok ? SoundEvents.EXPERIENCE_ORB_PICKUP : SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 0.5f, ok ? 1.4f : 1.0f);
	}

	/** Configured currency names, so the panels show the server's money. */
	public static void sendCurrency(ServerPlayer player) {
		CommerceConfig c = CommerceConfig.get();
		var d = new Dto.Currency(); d.name = c.currencyName; d.plural = c.currencyPlural; d.symbol = c.currencySymbol;
		send(player, "currency", d);
	}

	public static void sendBalance(ServerPlayer player, CommerceData data) {
		// bank.get only looks the account up, so a player without one gets a balance and loan of 0
		// and no account is created.
		var a = data.bank.get(Bank.playerId(player.getUUID()));
		var b = new Dto.Balance();
		b.balance = a == null ? 0 : a.balance;
		b.loan = a == null ? 0 : a.loan;
		send(player, "balance", b);
	}

	/**
	 * Tick pushes. Each player with a panel open gets that panel's state (exchange every 10 ticks,
	 * ATM and shop every 20). Every 100 ticks each online player gets a ticker slice of quotes and
	 * the latest news.
	 */
	public static void tick(MinecraftServer server, CommerceData data, long tick) {
		// The else-if chain sends each player at most one panel push per tick, chosen by the open
		// menu. With the exchange open, a push goes out on ticks divisible by 10, such as 0, 10
		// and 20.
		for (var p : server.getPlayerList().getPlayers()) {
			if (p.containerMenu instanceof ExchangeMenu m && tick % 10 == 0) {
				send(p, "exchange", exchangeState(p, data, m.selected));
			} else if (p.containerMenu instanceof AtmMenu && tick % 20 == 0) {
				send(p, "atm", atmState(p, data));
			} else if (p.containerMenu instanceof ShopMenu m && tick % 20 == 0
				&& p.level().getBlockEntity(m.open.pos()) instanceof ShopBlockEntity shop) {
				send(p, "shop", shopState(p, data, shop));
			}
		}
		if (tick % 100 == 0) {
			// The ticker is serialized once and the same JSON string goes to every online player,
			// whatever panel they have open.
			var t = new Dto.Ticker();
			for (Company c : data.exchange.companies().values()) t.quotes.add(quote(c));
			// News ages are measured against overworld game time.
			long now = server.overworld().getGameTime();
			for (int i = 0; i < Math.min(5, data.exchange.news().size()); i++)
				t.news.add(newsRow(data.exchange.news().get(i), now));
			String json = Dto.GSON.toJson(t);
			for (var p : server.getPlayerList().getPlayers())
				ServerPlayNetworking.send(p, new Payloads.State("ticker", json));
		}
	}

	static Dto.Quote quote(Company c) {
		var q = new Dto.Quote();
		q.t = c.ticker; q.n = c.name; q.s = c.sector; q.last = c.last; q.prev = c.prevClose;
		q.high = c.dayHigh; q.low = c.dayLow; q.vol = c.dayVolume; q.chg = c.changePercent(); q.halted = c.halted;
		return q;
	}

	static Dto.NewsRow newsRow(News n, long now) {
		// The age is in game ticks; for example, now 12000 and a news time of 11800 give an age of
		// 200.
		var r = new Dto.NewsRow(); r.age = now - n.time; r.t = n.ticker; r.text = n.text; r.pct = n.percent;
		return r;
	}

	// ---------------------------------------------------------------- state builders (read-only facts)

	public static Dto.Exchange exchangeState(ServerPlayer player, CommerceData data, String selected) {
		Exchange x = data.exchange;
		String acct = Bank.playerId(player.getUUID());
		long now = player.level().getGameTime();
		var d = new Dto.Exchange();
		// The balance is read by account id, and the cash figure comes from coins the player
		// carries.
		d.balance = data.bank.balance(acct);
		d.cash = Coins.cash(player);
		d.portfolio = x.portfolioValue(acct);
		d.feePercent = CommerceConfig.get().exchange.feePercent;

		for (Company c : x.companies().values()) d.quotes.add(quote(c));

		// An unknown selection, including an empty string, falls back to the first company in the
		// map's iteration order. With no companies at all, detail stays null.
		Company sel = x.company(selected);
		if (sel == null && !x.companies().isEmpty()) sel = x.companies().values().iterator().next();
		if (sel != null) {
			var det = new Dto.Detail();
			det.t = sel.ticker; det.n = sel.name; det.s = sel.sector; det.shares = sel.shares;
			det.cap = sel.marketCap(); det.div = sel.dividendPercentPerDay;
			// The current last price is appended after the stored history, so the chart ends at
			// the live price.
			det.hist.addAll(sel.history); det.hist.add(sel.last);
			det.daily.addAll(sel.daily);
			// The book is asked for 8 levels on each side, with true giving the bids and false the
			// asks.
			det.bids.addAll(sel.book().depth(true, 8));
			det.asks.addAll(sel.book().depth(false, 8));
			for (Company.Trade tr : sel.trades()) {
				// Each trade goes out as a compact array: age in ticks, price, quantity, and 1
				// when the buyer was the aggressor, else 0. At most 12 are sent.
				det.trades.add(new long[]{now - tr.time(), tr.price(), tr.qty(), tr.buyerAggressor() ? 1 : 0});
				if (det.trades.size() >= 12) break;
			}
			var pos = x.positions(acct).get(sel.ticker);
			if (pos != null) { det.own = pos.shares; det.free = pos.free(); det.avg = pos.averagePrice(); }
			d.detail = det;
		}

		// Positions whose company no longer exists, or whose share count is zero or below, are
		// left out of holdings.
		for (var e : x.positions(acct).entrySet()) {
			Company c = x.company(e.getKey());
			if (c == null || e.getValue().shares <= 0) continue;
			var h = new Dto.Holding();
			h.t = c.ticker; h.shares = e.getValue().shares; h.reserved = e.getValue().reserved;
			h.avg = e.getValue().averagePrice(); h.last = c.last;
			d.holdings.add(h);
		}
		for (var o : x.ordersOf(acct)) {
			var r = new Dto.OrderRow();
			r.id = o.id; r.t = o.ticker; r.buy = o.buy; r.qty = o.qty; r.rem = o.remaining; r.limit = o.limit;
			d.orders.add(r);
		}
		// Up to 12 news rows are sent here, against 5 in the ticker.
		for (int i = 0; i < Math.min(12, x.news().size()); i++) d.news.add(newsRow(x.news().get(i), now));

		double spread = CommerceConfig.get().exchange.commoditySpreadPercent;
		for (var m : x.commodities().values()) {
			var c = new Dto.Commo();
			// Bid and ask come from the commodity's price and the configured spread; mid is the
			// price rounded to a long.
			c.item = m.item; c.bid = m.bid(spread); c.ask = m.ask(spread); c.mid = Math.round(m.price);
			c.chg = m.changePercent(); c.vol = m.dayVolume; c.lot = m.lot;
			// have uses the same unmodified-stack count as commoditySell, so it matches what a
			// sell can actually remove.
			c.have = count(player.getInventory(), item(m.item));
			// The selected string serves as either a ticker or an item id. Only the commodity
			// whose id equals it gets its history, plus the rounded current price.
			if (m.item.equals(selected)) { c.hist.addAll(m.history); c.hist.add(Math.round(m.price)); }
			d.commodities.add(c);
		}
		return d;
	}

	public static Dto.Atm atmState(ServerPlayer player, CommerceData data) {
		CommerceConfig cfg = CommerceConfig.get();
		// bank.player is the call exchangeAction uses to ensure the account exists, so opening the
		// ATM state creates the account if needed.
		var a = data.bank.player(player);
		var d = new Dto.Atm();
		d.balance = a.balance; d.loan = a.loan; d.maxLoan = Money.units(cfg.maxLoan);
		d.cash = Coins.cash(player);
		d.cardPrice = Money.units(cfg.bankCardPrice);
		d.savingsRate = cfg.savingsInterestPercentPerDay; d.loanRate = cfg.loanInterestPercentPerDay;
		d.portfolio = data.exchange.portfolioValue(a.id);
		// A null history is treated as empty.
		if (a.history != null) for (Account.Tx t : a.history) {
			var r = new Dto.TxRow(); r.amount = t.amount; r.memo = t.memo; r.balance = t.balance;
			d.tx.add(r);
		}
		return d;
	}

	public static Dto.Shop shopState(ServerPlayer player, CommerceData data, ShopBlockEntity shop) {
		var d = new Dto.Shop();
		var p = shop.getBlockPos();
		d.x = p.getX(); d.y = p.getY(); d.z = p.getZ();
		d.owner = shop.ownerName(); d.name = shop.shopName();
		// editable also decides whether the till and sales figures below are real or 0.
		d.editable = shop.canEdit(player);
		d.till = d.editable ? shop.till() : 0; // till & sales are only shown to those who may edit
		d.sales = d.editable ? shop.sales() : 0;
		d.balance = data.bank.balance(Bank.playerId(player.getUUID()));
		d.cash = Coins.cash(player);
		d.card = BankCardItem.carriesOwnCard(player);
		// Exactly OFFERS rows are always sent. An empty slot keeps a null stack but still carries
		// its price and stock.
		for (int i = 0; i < ShopBlockEntity.OFFERS; i++) {
			var o = new Dto.Offer();
			var t = shop.template(i);
			// The template is encoded with the item codec in a registry-aware JSON context and
			// sent as the JSON text. If encoding fails, the stack stays null.
			if (!t.isEmpty()) {
				o.stack = ItemStack.CODEC
					.encodeStart(player.registryAccess().createSerializationContext(JsonOps.INSTANCE), t)
					.result().map(Object::toString).orElse(null);
			}
			o.price = shop.price(i); o.stock = shop.stock(i);
			d.offers.add(o);
		}
		return d;
	}

	// ---------------------------------------------------------------- action handling

	private static void handle(ServerPlayer player, String kind, String json) {
		CommerceData data = CommerceData.get();
		// Actions are ignored until the shared data is available.
		if (data == null) return;
		switch (kind) {
			case "exchange" -> {
				// An action is applied only when the player's open menu matches its kind, so a
				// client cannot drive a panel it has closed.
				if (!(player.containerMenu instanceof ExchangeMenu m)) return;
				exchangeAction(player, data, m, Dto.GSON.fromJson(json, Dto.ExchangeAction.class));
				// The reply sends the updated state right away instead of waiting for the next
				// scheduled tick push.
				send(player, "exchange", exchangeState(player, data, m.selected));
			}
			case "atm" -> {
				if (!(player.containerMenu instanceof AtmMenu)) return;
				atmAction(player, data, Dto.GSON.fromJson(json, Dto.AtmAction.class));
				send(player, "atm", atmState(player, data));
			}
			case "shop" -> {
				// The shop payload is parsed before the menu check, so bad JSON throws here and is
				// logged by the receiver in init.
				var a = Dto.GSON.fromJson(json, Dto.ShopAction.class);
				if (!(player.containerMenu instanceof ShopMenu m)) return;
				// The action's coordinates must equal the shop the menu opened, so it cannot reach
				// any other shop block.
				if (!m.open.pos().equals(new BlockPos(a.x, a.y, a.z))) return;
				if (!(player.level().getBlockEntity(m.open.pos()) instanceof ShopBlockEntity shop)) return;
				shopAction(player, data, shop, a);
				send(player, "shop", shopState(player, data, shop));
			}
			default -> {}
		}
	}

	// ---- exchange

	private static void exchangeAction(ServerPlayer player, CommerceData data, ExchangeMenu menu,
									   Dto.ExchangeAction a) {
		String acct = Bank.playerId(player.getUUID());
		data.bank.player(player); // ensure the account exists
		String name = player.getGameProfile().name();
		// A null op becomes the empty string and falls through to the default no-op.
		switch (a.op == null ? "" : a.op) {
			// The stored selection is read by exchangeState on the reply and on each tick push.
			case "select" -> menu.selected = a.ticker == null ? "" : a.ticker;
			case "buy", "sell" -> {
				// A negative limit is raised to 0 before the order is placed.
				var r = data.exchange.place(acct, name, a.ticker, a.op.equals("buy"), a.qty, Math.max(0, a.limit));
				message(player, Tr.decode(r.message()), r.ok());
			}
			case "cancel" -> {
				boolean ok = data.exchange.cancel(acct, a.id);
				message(player, ok
					? Component.translatable("commerce.exchange.order_cancelled_id", String.valueOf(a.id))
					: Component.translatable("commerce.exchange.no_such_order"), ok);
			}
			// The long quantity is capped at Integer.MAX_VALUE before the int cast; for example,
			// 5,000,000,000 becomes 2,147,483,647.
			case "csell" -> commoditySell(player, data, a.item, (int) Math.min(Integer.MAX_VALUE, a.qty));
			case "cbuy" -> commodityBuy(player, data, a.item, (int) Math.min(Integer.MAX_VALUE, a.qty));
			default -> {}
		}
	}

	static Item item(String id) {
		var key = Identifier.tryParse(id);
		// An id that does not parse as an identifier gives AIR.
		return key == null ? Items.AIR : BuiltInRegistries.ITEM.getValue(key);
	}

	static int count(Inventory inv, Item item) {
		int n = 0;
		for (int i = 0; i < inv.getContainerSize(); i++) {
			ItemStack s = inv.getItem(i);
			// Only stacks with an empty component patch count, so an item carrying any component
			// change, such as a custom name, is skipped.
			if (s.is(item) && s.getComponentsPatch().isEmpty()) n += s.getCount();
		}
		return n;
	}

	/** Sells up to n unmodified items of the commodity from the player's inventory and credits the proceeds. */
	public static void commoditySell(ServerPlayer player, CommerceData data, String id, int n) {
		Item item = item(id);
		Inventory inv = player.getInventory();
		// The request is cut to what the player holds: asking for 100 while holding 40 sells 40.
		n = Math.min(n, count(inv, item));
		if (n <= 0) { message(player, Component.translatable("commerce.market.none_to_sell"), false); return; }
		// The quote is taken and checked before any items are removed, so a commodity that is not
		// traded leaves the inventory untouched.
		long pay = data.exchange.commodityQuote(id, n, true);
		if (pay < 0) { message(player, Component.translatable("commerce.market.not_traded"), false); return; }
		int left = n;
		// Slots are drained in order with the same filter as count. For example, slots of 64 and
		// 10 with n = 70 lose 64 and then 6.
		for (int i = 0; i < inv.getContainerSize() && left > 0; i++) {
			ItemStack s = inv.getItem(i);
			if (s.is(item) && s.getComponentsPatch().isEmpty()) {
				int k = Math.min(left, s.getCount());
				s.shrink(k);
				left -= k;
			}
		}
		// The trade is recorded after the payout was quoted, so the player receives the price
		// quoted before this trade.
		data.exchange.commodityTrade(id, n, true);
		var label = Component.translatable("commerce.lot", String.valueOf(n), new ItemStack(item).getHoverName());
		data.bank.mint(Bank.playerId(player.getUUID()), pay, Tr.key("commerce.memo.market_sold", label));
		message(player, Component.translatable("commerce.market.sold", label, Money.format(pay)), true);
	}

	public static void commodityBuy(ServerPlayer player, CommerceData data, String id, int n) {
		Item item = item(id);
		if (n <= 0 || n > 2304) return; // at most 36 stacks of 64
		long cost = data.exchange.commodityQuote(id, n, false);
		if (cost < 0) { message(player, Component.translatable("commerce.market.not_traded"), false); return; }
		var label = Component.translatable("commerce.lot", String.valueOf(n), new ItemStack(item).getHoverName());
		// The money is taken before any items are created; if burn fails, nothing changes.
		if (!data.bank.burn(Bank.playerId(player.getUUID()), cost, Tr.key("commerce.memo.market_bought", label))) {
			message(player, Component.translatable("commerce.market.not_enough_money", Money.format(cost)), false); return;
		}
		data.exchange.commodityTrade(id, n, false);
		// Items are handed out in stacks of the item's default max size, and whatever the
		// inventory cannot take is dropped at the player. For example, 100 items with a max stack
		// of 16 become six stacks of 16 and one of 4.
		for (int left = n; left > 0; ) {
			int k = Math.min(left, item.getDefaultMaxStackSize());
			ItemStack s = new ItemStack(item, k);
			if (!player.getInventory().add(s)) Coins.dropAt(player, s);
			left -= k;
		}
		message(player, Component.translatable("commerce.market.bought", label, Money.format(cost)), true);
	}

	// ---- ATM

	private static void atmAction(ServerPlayer player, CommerceData data, Dto.AtmAction a) {
		CommerceConfig cfg = CommerceConfig.get();
		// bank.player supplies the account, creating it when absent, and only its id is kept.
		String acct = data.bank.player(player).id;
		switch (a.op == null ? "" : a.op) {
			case "deposit" -> {
				// A deposit takes every coin the player carries, and the bank is credited with
				// their total value.
				long v = Coins.takeAll(player);
				if (v > 0) {
					data.bank.mint(acct, v, Tr.key("commerce.memo.cash_deposit"));
					message(player, Component.translatable("commerce.atm.deposited", Money.format(v)), true);
				} else message(player, Component.translatable("commerce.atm.no_coins"), false);
			}
			case "withdraw" -> {
				// Integer division keeps only whole coins; an amount of 2 units plus a fraction
				// withdraws 2, and the fraction stays in the account.
				long whole = a.amount / Money.UNIT;
				if (whole <= 0) { message(player, Component.translatable("commerce.atm.enter_amount"), false); break; }
				// The balance is debited first, and coins are given only if that succeeds.
				if (data.bank.burn(acct, whole * Money.UNIT, Tr.key("commerce.memo.cash_withdrawal"))) {
					Coins.give(player, whole);
					message(player, Component.translatable("commerce.atm.withdrew", Money.format(whole * Money.UNIT)), true);
				} else message(player, Component.translatable("commerce.atm.not_enough_money"), false);
			}
			case "transfer" -> {
				// An online player matched by exact name is used first; otherwise the bank's
				// stored account names are searched.
				ServerPlayer to = a.target == null ? null : player.level().getServer().getPlayerList().getPlayerByName(a.target.trim());
				String toId = to != null ? Bank.playerId(to.getUUID()) : findAccountByName(data, a.target);
				if (toId == null) { message(player, Component.translatable("commerce.atm.no_holder", String.valueOf(a.target)), false); break; }
				// The recipient is resolved before the amount is checked, so an unknown holder is
				// reported even when the amount is also invalid.
				if (a.amount <= 0) { message(player, Component.translatable("commerce.atm.enter_amount"), false); break; }
				if (data.bank.transfer(acct, toId, a.amount, Tr.key("commerce.memo.transfer"))) {
					message(player, Component.translatable("commerce.atm.sent", Money.format(a.amount), String.valueOf(data.bank.get(toId).name)), true);
					// Only an online recipient receives the gold chat notice.
					if (to != null) to.sendSystemMessage(Component.translatable("commerce.atm.received",
						player.getGameProfile().name(), Money.format(a.amount)).withStyle(ChatFormatting.GOLD));
				} else message(player, Component.translatable("commerce.atm.not_enough_money"), false);
			}
			case "borrow" -> {
				// borrow is given the configured maximum loan converted with Money.units.
				if (data.bank.borrow(acct, a.amount, Money.units(cfg.maxLoan)))
					message(player, Component.translatable("commerce.atm.borrowed", Money.format(a.amount), String.valueOf(cfg.loanInterestPercentPerDay)), true);
				else message(player, Component.translatable("commerce.atm.no_loan"), false);
			}
			case "repay" -> {
				// An amount of zero or below means repay as much as possible, passed as
				// Long.MAX_VALUE. The returned amount actually paid decides which message is
				// shown.
				long paid = data.bank.repay(acct, a.amount <= 0 ? Long.MAX_VALUE : a.amount);
				message(player, paid > 0 ? Component.translatable("commerce.atm.repaid", Money.format(paid)) : Component.translatable("commerce.atm.nothing_to_repay"), paid > 0);
			}
			case "card" -> {
				long price = Money.units(cfg.bankCardPrice);
				// The card price is charged before the card exists, and the card is stamped with
				// the buyer's UUID and name.
				if (data.bank.burn(acct, price, Tr.key("commerce.memo.new_card"))) {
					var card = new ItemStack(ModItems.BANK_CARD);
					card.set(ModComponents.CARD_OWNER,
						new CardOwner(player.getUUID(), player.getGameProfile().name()));
					if (!player.getInventory().add(card)) Coins.dropAt(player, card);
					message(player, Component.translatable("commerce.atm.card_issued"), true);
				} else message(player, Component.translatable("commerce.atm.card_costs", Money.format(price)), false);
			}
			default -> {}
		}
	}

	static String findAccountByName(CommerceData data, String name) {
		if (name == null) return null;
		for (var a : data.bank.accounts())
			if (a.id.startsWith("p:") && name.trim().equalsIgnoreCase(a.name)) return a.id;
		return null;
	}

	// ---- shop

	private static void shopAction(ServerPlayer player, CommerceData data, ShopBlockEntity shop, Dto.ShopAction a) {
		// Edit rights are checked once, and every changing op except buying requires them.
		boolean edit = shop.canEdit(player);
		switch (a.op == null ? "" : a.op) {
			case "buy", "buycard" -> {
				// The quantity is held between 1 and 64; 0 becomes 1 and 200 becomes 64. buycard
				// passes true for the last argument.
				var s = shop.buy(player, a.index, (int) Math.max(1, Math.min(64, a.value)), a.op.equals("buycard"));
				message(player, Tr.decode(s.message()), s.ok());
			}
			case "setoffer" -> {
				if (!edit) break;
				// Empty carry = clear slot; otherwise the carried stack becomes the offer (server
				// re-reads it — the client never tells us *what*, only which slot).
				ItemStack carried = player.containerMenu.getCarried();
				if (carried.isEmpty()) {
					shop.setOffer(a.index, ItemStack.EMPTY, 0);
				} else {
					// A slot that already has a positive price keeps it, and otherwise the
					// suggested price is used. A copy is stored so later changes to the carried
					// stack do not alter the offer.
					long p = shop.price(a.index) > 0 ? shop.price(a.index) : suggestedPrice(data, carried);
					shop.setOffer(a.index, carried.copy(), p);
				}
			}
			case "price" -> { if (edit) shop.setPrice(a.index, a.value); }
			case "name" -> { if (edit) shop.setShopName(a.text); }
			case "collect" -> {
				if (edit) {
					// The collected amount picks the message: above zero reports the sum,
					// otherwise the till is reported empty.
					long got = shop.collect(player);
					message(player, got > 0 ? Component.translatable("commerce.shop.collected", Money.format(got)) : Component.translatable("commerce.shop.till_empty"), got > 0);
				}
			}
			default -> {}
		}
	}

	/** Commodity price per unit plus 10%, times the stack size; 100 per unit if the item isn't traded. */
	static long suggestedPrice(CommerceData data, ItemStack stack) {
		// The commodity is looked up by the item's registry id string.
		long p = data.exchange.commodityPrice(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
		long per = p > 0 ? p : Money.UNIT;
		// For example, a price of 200 and a stack of 16 give 200 × 16 × 11 / 10 = 3520. Integer
		// division truncates, and the result is never below 1.
		return Math.max(1, per * stack.getCount() * 11 / 10);
	}

	/**
	 * Returns an unmodifiable copy of the current ticker keys, in the map's iteration order.
	 */
	public static List<String> tickers(CommerceData data) { return List.copyOf(data.exchange.companies().keySet()); }
}
