/*
 * Registers /exchange and /market for players only. Each executed branch reads its arguments and
 * wraps the trade in a Trade lambda. run checks the config switch, then checks that CommerceData
 * is loaded, and only then calls the lambda. Replies go through ServerNet.message with a
 * translatable text and an ok flag, as the panels do. Order placement opens the player's bank
 * wallet before calling exchange.place. Market trades go through ServerNet's commodity calls.
 */
package net.beltarel.commerce.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.beltarel.commerce.CommerceConfig;
import net.beltarel.commerce.CommerceData;
import net.beltarel.commerce.Money;
import net.beltarel.commerce.Tr;
import net.beltarel.commerce.bank.Bank;
import net.beltarel.commerce.network.ServerNet;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

/**
 * Trading by command, for players: {@code /exchange buy|sell <ticker> <qty> [limit]},
 * {@code /exchange cancel <id>|all} and {@code /market sell|buy <item> <count>}. They go through the
 * same calls as the panels and reply the same way ({@link ServerNet#message}).
 */
public final class CommerceCommands {

	private CommerceCommands() {}

	private interface Trade {
		void run(ServerPlayer player, CommerceData data);
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// requires(isPlayer) hides both commands from console and command-block sources.
		dispatcher.register(Commands.literal("exchange").requires(CommandSourceStack::isPlayer)
			.then(order("buy", true))
			.then(order("sell", false))
			.then(Commands.literal("cancel")
				.then(Commands.literal("all").executes(c -> run(c, (player, data) -> {
					// cancelAll returns how many orders it removed, and that count is passed as
					// text into the reply.
					int n = data.exchange.cancelAll(Bank.playerId(player.getUUID()));
					ServerNet.message(player, Component.translatable("commerce.command.cancelled_all", String.valueOf(n)), true);
				})))
				.then(Commands.argument("id", LongArgumentType.longArg()).executes(c -> {
					long id = LongArgumentType.getLong(c, "id");
					return run(c, (player, data) -> {
						// cancel reports false when the id is not among this player's orders,
						// including an id already cancelled.
						boolean ok = data.exchange.cancel(Bank.playerId(player.getUUID()), id);
						ServerNet.message(player, ok
							? Component.translatable("commerce.exchange.order_cancelled_id", String.valueOf(id))
							: Component.translatable("commerce.exchange.no_such_order"), ok);
					});
				}))));
		dispatcher.register(Commands.literal("market").requires(CommandSourceStack::isPlayer)
			.then(market("sell", true))
			.then(market("buy", false)));
	}

	private static LiteralArgumentBuilder<CommandSourceStack> order(String name, boolean buy) {
		// Ticker suggestions come from the loaded economy, and the list is empty while none is
		// loaded.
		return Commands.literal(name).then(Commands.argument("ticker", StringArgumentType.word())
			.suggests((c, b) -> SharedSuggestionProvider.suggest(
				CommerceData.get() == null ? List.of() : ServerNet.tickers(CommerceData.get()), b))
			.then(Commands.argument("qty", LongArgumentType.longArg())
				.executes(c -> place(c, buy, null))
				.then(Commands.argument("limit", StringArgumentType.word())
					.executes(c -> place(c, buy, StringArgumentType.getString(c, "limit"))))));
	}

	private static int place(CommandContext<CommandSourceStack> c, boolean buy, @Nullable String limit) throws CommandSyntaxException {
		String ticker = StringArgumentType.getString(c, "ticker");
		long qty = LongArgumentType.getLong(c, "qty");
		return run(c, (player, data) -> {
			// No limit is a market order, as a blank limit box on the panel.
			long cents = limit == null ? 0 : Money.parse(limit);
			// A limit that Money.parse cannot read comes back negative and is refused, for example
			// "x". A limit of 0 counts as a market order.
			if (cents < 0) {
				ServerNet.message(player, Component.translatable("commerce.exchange.bad_limit"), false);
				return;
			}
			// The wallet is opened before the order, as the panel does.
			data.bank.player(player);
			// The quantity is not checked here. exchange.place rejects values such as 0 with its
			// own message.
			var r = data.exchange.place(Bank.playerId(player.getUUID()), player.getGameProfile().name(), ticker, buy, qty, cents);
			ServerNet.message(player, Tr.decode(r.message()), r.ok());
		});
	}

	private static LiteralArgumentBuilder<CommandSourceStack> market(String name, boolean sell) {
		return Commands.literal(name).then(Commands.argument("item", IdentifierArgument.id())
			.then(Commands.argument("count", IntegerArgumentType.integer(1, sell ? Integer.MAX_VALUE : 2304)).executes(c -> {
				// The item is passed as a full identifier string, so "wheat" arrives as
				// "minecraft:wheat".
				String item = IdentifierArgument.getId(c, "item").toString();
				int n = IntegerArgumentType.getInteger(c, "count");
				return run(c, (player, data) -> {
					if (sell) ServerNet.commoditySell(player, data, item, n);
					else ServerNet.commodityBuy(player, data, item, n);
				});
			})));
	}

	/** Runs a trade for the calling player, or refuses while command trading is off or no economy is loaded. */
	private static int run(CommandContext<CommandSourceStack> c, Trade trade) throws CommandSyntaxException {
		// Throws a syntax exception when the source is not a player.
		ServerPlayer player = c.getSource().getPlayerOrException();
		CommerceData data = CommerceData.get();
		// The config switch is checked before the data, so a disabled server answers "disabled"
		// even with no economy loaded. Both refusals return 0.
		if (!CommerceConfig.get().commandTrading) {
			ServerNet.message(player, Component.translatable("commerce.command.disabled"), false);
			return 0;
		}
		if (data == null) {
			ServerNet.message(player, Component.translatable("commerce.command.unavailable"), false);
			return 0;
		}
		trade.run(player, data);
		return Command.SINGLE_SUCCESS;
	}
}
