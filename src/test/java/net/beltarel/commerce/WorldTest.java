/*
 * Runs worlds through Play scripts and checks them with CommerceApi. It covers what a save writes,
 * what a restart restores and settles, a wallet opened on first join only, and coin drops from
 * kills. alice() is also used by other tests to find Alice's account.
 */
package net.beltarel.commerce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.beltarel.commerce.api.CommerceApi;
import net.beltarel.commerce.client.ClientState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The world's life: start, save, restart, joining, and mob drops. */
class WorldTest {
	/**
	 * Offline-mode players get the name-based UUID of "OfflinePlayer:" plus their name, so this
	 * matches the server's id for Alice.
	 */
	static UUID alice() { return UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes()); }

	@Test
	void economyAndBlocksSurviveRestartAndRemovedCompaniesPayHolders(@TempDir Path dir) throws Exception {
		Play p = new Play(dir);
		p.run("join Alice\ngive commerce:shop_counter\nplace 0 64 3 north\ntick 20\n/exchange buy FUNK 2\nsave");
		assertTrue(Files.readString(dir.resolve("world/commerce_data.json")).contains("p:" + alice()));
		String account = CommerceApi.playerAccount(alice());
		long before = CommerceApi.balance(account), last = CommerceApi.sharePrice("FUNK");
		List<CommerceConfig.CompanyDef> companies = CommerceConfig.get().companies;
		// The test takes the first configured company to be FUNK. Removing it from the live config
		// list makes the restart treat FUNK as dropped. finally puts it back because the config is
		// shared by every test in the process.
		CommerceConfig.CompanyDef funk = companies.remove(0);
		try {
			String out = p.run("restart\nuse 0 64 3\nscreen");
			assertFalse(CommerceApi.isListed("FUNK"));
			// Dropping the company paid Alice for her 2 shares at the last trade price read before
			// the restart.
			assertEquals(before + 2 * last, CommerceApi.balance(account));
			// The counter came back with its owner, who gets the owner's controls.
			assertTrue(out.contains("box Price"), out);
		} finally {
			companies.add(0, funk);
			p.stop();
		}
	}

	@Test
	void joiningOpensAWalletOnceAndTellsTheClient(@TempDir Path dir) {
		Play p = new Play(dir);
		p.run("join Alice\nleave Alice\njoin Alice");
		assertEquals(25_000, ClientState.balance);
		assertEquals("Eurodollars", Money.plural);
		String out = p.run("give commerce:bank_terminal\nplace 0 64 3 north\nuse 0 64 3\ntick 20\nscreen");
		// A split limit of −1 keeps a trailing empty piece, so pieces minus one counts every
		// occurrence, even one at the very end.
		assertEquals(1, out.split("Opening balance", -1).length - 1, out);
		p.stop();
	}

	@Test
	void hostileMobsKilledByPlayersDropCoinsPassiveOnesNever(@TempDir Path dir) {
		Play p = new Play(dir);
		p.run("join Alice");
		assertFalse(p.run("kill cow\n".repeat(40)).contains("[drop]"));
		assertTrue(p.run("kill zombie\n".repeat(40)).contains("Eurodollar Coin at"));
		p.stop();
	}
}
