/*
 * Wires the mod into a Fabric server: content, networking and commands are registered once at
 * init, and lifecycle events do the rest. At server start the stored data is loaded and two
 * exchange listeners are attached that turn fills and news into chat. A world save writes that
 * data, and a server stop saves and drops it. Each tick, while data is loaded, advances bank time,
 * steps the market on an interval, settles at most one day change, then pushes changed balances.
 * Hostile mobs killed by a player may drop coins.
 */
package net.beltarel.commerce;

import java.util.Locale;

import net.beltarel.commerce.bank.Bank;
import net.beltarel.commerce.command.CommerceCommands;
import net.beltarel.commerce.exchange.Position;
import net.beltarel.commerce.item.Coins;
import net.beltarel.commerce.network.ServerNet;
import net.beltarel.commerce.registry.ModBlockEntities;
import net.beltarel.commerce.registry.ModBlocks;
import net.beltarel.commerce.registry.ModComponents;
import net.beltarel.commerce.registry.ModItems;
import net.beltarel.commerce.registry.ModMenus;
import net.beltarel.commerce.registry.ModTab;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server entry point. Registers the mod's content, commands and events, and runs
 * the per-tick update of the bank and the market.
 */
public class Commerce implements ModInitializer {

	public static final String MOD_ID = "commerce";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		CommerceConfig config = CommerceConfig.get();
		Money.fromConfig(config);

		ModComponents.init();
		ModItems.init();
		ModBlocks.init();
		ModBlockEntities.init();
		ModMenus.init();
		ModTab.init();
		ServerNet.init();

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
			CommerceCommands.register(dispatcher));

		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			Money.fromConfig(CommerceConfig.get());
			CommerceData.load(server);
			// load always sets the current data, so require cannot throw here.
			CommerceData d = CommerceData.require();
			// Only an online owner is told of a fill; an offline owner gets no message.
			d.exchange.fillListener = (account, text) -> {
				ServerPlayer p = Bank.owner(server, account);
				if (p != null) p.sendSystemMessage(Component
					.translatable("commerce.exchange.prefix", Tr.decode(text)).withStyle(ChatFormatting.AQUA));
			};
			d.exchange.newsListener = n -> {
				for (ServerPlayer p : server.getPlayerList().getPlayers()) {
					Position pos = d.exchange.positions(Bank.playerId(p.getUUID())).get(n.ticker);
					// News goes only to online players holding a positive number of shares in that
					// ticker.
					if (pos == null || pos.shares <= 0) continue;
					// A zero percent drops the figure; otherwise it is signed to one decimal, e.g.
					// 2.34 gives "+2.3". Zero still counts as green.
					Component line = (n.percent == 0
						? Component.translatable("commerce.news.chat", n.ticker, Tr.decode(n.text))
						: Component.translatable("commerce.news.chat_pct", n.ticker, Tr.decode(n.text),
							String.format(Locale.ROOT, "%+.1f", n.percent)))
						.withStyle(n.percent >= 0 ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_RED);
					p.sendSystemMessage(line);
				}
			};
			LOGGER.info("Commerce open for business: {} accounts, {} listed companies, currency {}",
				d.bank.accounts().size(), d.exchange.companies().size(), Money.plural);
		});
		ServerLifecycleEvents.AFTER_SAVE.register((server, flush, force) -> {
			// Skipped whenever no data is loaded, so a save outside a running session does
			// nothing.
			if (CommerceData.get() != null) CommerceData.get().save();
		});
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> CommerceData.unload());
		ServerTickEvents.END_SERVER_TICK.register(Commerce::tick);
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			ServerPlayer p = handler.player;
			// The currency is sent even with no data loaded; the bank call and balance only when
			// it is.
			ServerNet.sendCurrency(p);
			CommerceData d = CommerceData.get();
			if (d != null) {
				d.bank.player(p);
				ServerNet.sendBalance(p, d);
			}
		});
		ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
			CommerceConfig c = CommerceConfig.get();
			if (!c.mobCoinDrops || !(entity instanceof Enemy) || !(source.getEntity() instanceof Player)) return;
			if (!(entity.level() instanceof ServerLevel level)) return;
			// A drop happens when the roll is below the chance, so 0.25 drops on about one kill in
			// four.
			if (level.getRandom().nextDouble() >= c.mobCoinDropChance) return;
			// One to four units, with a one-in-eight chance of ten more.
			long units = 1 + level.getRandom().nextInt(4) + (level.getRandom().nextInt(8) == 0 ? 10 : 0);
			for (ItemStack s : Coins.stacks(units))
				level.addFreshEntity(new ItemEntity(level, entity.getX(), entity.getY() + 0.5, entity.getZ(), s));
		});
		LOGGER.info("Commerce loaded");
	}

	private static void tick(MinecraftServer server) {
		CommerceData d = CommerceData.get();
		if (d == null) return;
		CommerceConfig config = CommerceConfig.get();
		// Game time drives bank time and market steps, while the day below comes from the clock
		// time.
		long now = server.overworld().getGameTime();
		d.bank.setTime(now);

		// Market step every stepTicks ticks.
		int step = Math.max(1, config.exchange.stepTicks);
		// Clamped to at least 1 so the modulo never divides by zero; with 20, steps fall on ticks
		// 0, 20, 40.
		if (now % step == 0) d.exchange.step(now, config);

		// New day: run the bank's and the exchange's daily settlement.
		// With no stored day, or a day before the stored one, only the marker
		// is reset and nothing is settled.
		long day = Math.floorDiv(server.overworld().getOverworldClockTime(), 24000);
		// Clock 50000 gives day 2; with lastDay 1 it settles once. A jump from day 1 to day 5 also
		// settles only once, since a single pass runs per change.
		if (d.lastDay < 0 || day < d.lastDay) {
			d.lastDay = day;
		} else if (day > d.lastDay) {
			d.lastDay = day;
			d.bank.daily(config);
			d.exchange.daily(config);
		}

		ServerNet.tick(server, d, now);

		// Push balance changes that happened this tick to whoever is online for the account.
		for (String id : d.bank.drainChanged()) {
			ServerPlayer p = Bank.owner(server, id);
			if (p != null) ServerNet.sendBalance(p, d);
		}
		d.exchange.drainTouched();
	}
}
