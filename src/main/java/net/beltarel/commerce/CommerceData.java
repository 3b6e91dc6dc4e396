package net.beltarel.commerce;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.beltarel.commerce.bank.Account;
import net.beltarel.commerce.bank.Bank;
import net.beltarel.commerce.exchange.Exchange;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.jspecify.annotations.Nullable;

/**
 * Server-wide economic state (bank accounts, the market) plus the persisted daily
 * accrual clock, stored in {@code commerce_data.json} in the world directory.
 */
public final class CommerceData {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/**
	 * This is null outside a running server. Event handlers that can fire then use get(), and code
	 * that needs the data uses require().
	 */
	private static @Nullable CommerceData current;

	public final Bank bank = new Bank();
	public final Exchange exchange = new Exchange(bank);
	/** Which in-game day the daily rollover last settled for. */
	public long lastDay = -1;

	private final Path path;

	private CommerceData(Path path) {
		this.path = path;
	}

	public static @Nullable CommerceData get() {
		return current;
	}

	public static CommerceData require() {
		if (current == null) throw new IllegalStateException("Commerce data is only available while a server runs");
		return current;
	}

	/**
	 * This is the on-disk JSON shape. Bank and Exchange are stored through their own export and
	 * load methods.
	 */
	private static class Stored {
		List<Account> accounts = new ArrayList<>();
		Exchange.State exchange;
		long lastDay = -1;
	}

	public static void load(MinecraftServer server) {
		Path p = server.getWorldPath(LevelResource.ROOT).resolve(Commerce.MOD_ID + "_data.json");
		CommerceData d = new CommerceData(p);
		if (Files.exists(p)) {
			try (Reader r = Files.newBufferedReader(p)) {
				Stored s = GSON.fromJson(r, Stored.class);
				if (s != null) {
					d.bank.load(s.accounts == null ? List.of() : s.accounts);
					d.exchange.load(s.exchange);
					d.lastDay = s.lastDay;
				}
			} catch (Exception e) {
				// A mangled file must not stop the server; keep a copy of it, log it and start empty.
				Commerce.LOGGER.error("Could not read {} - keeping it as {}.bad and starting with an empty bank", p, p.getFileName(), e);
				try {
					Files.copy(p, p.resolveSibling(p.getFileName() + ".bad"), StandardCopyOption.REPLACE_EXISTING);
				} catch (Exception copy) {
					Commerce.LOGGER.error("Could not copy {}", p, copy);
				}
			}
		}
		// Syncing with the config runs even without a file or after a read error, so configured
		// listings always exist.
		d.exchange.syncWithConfig(CommerceConfig.get());
		// The data is published only after loading and syncing finish.
		current = d;
	}

	public void save() {
		Stored s = new Stored();
		s.accounts.addAll(bank.accounts());
		s.exchange = exchange.save();
		s.lastDay = lastDay;
		try {
			// Write to a sibling then rename, so an interrupted write cannot
			// leave a torn file in place of the last save.
			Path tmp = path.resolveSibling(Commerce.MOD_ID + "_data.json.tmp");
			try (Writer w = Files.newBufferedWriter(tmp)) {
				GSON.toJson(s, w);
			}
			// If the file system cannot move atomically, this throws. The error is logged and the
			// previous save stays in place.
			Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (Exception e) {
			Commerce.LOGGER.error("Could not write {}", path, e);
		}
	}

	public static void unload() {
		// Unloading always saves before clearing.
		if (current != null) current.save();
		current = null;
	}
}
