/*
 * Writes a config and a world file, each broken by a doubled comma, then joins and saves. The game
 * must fall back to the default currency and leave the config exactly as written. It must also
 * move the unreadable world file aside to a .bad copy with its content intact.
 */
package net.beltarel.commerce;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starting over an operator's config and a world file that hold a syntax error. */
class UnreadableFilesTest {
	@Test
	void theGameRunsOnDefaultsWithoutOverwritingWhatItCouldNotRead(@TempDir Path dir) throws Exception {
		String config = "{\"currencyName\": \"Crown\",, \"startingBalance\": 400}";
		String world = "{\"accounts\":[{\"id\":\"p:1\",\"name\":\"Bob\",\"balance\":900,,\"loan\":0}]}";
		Files.createDirectories(dir.resolve("config"));
		Files.createDirectories(dir.resolve("world"));
		Files.writeString(dir.resolve("config/commerce.json"), config);
		Files.writeString(dir.resolve("world/commerce_data.json"), world);
		Play p = new Play(dir);
		p.run("join Alice\nsave");
		p.stop();
		assertEquals("Eurodollars", Money.plural);
		assertEquals(config, Files.readString(dir.resolve("config/commerce.json")));
		assertEquals(world, Files.readString(dir.resolve("world/commerce_data.json.bad")));
	}
}
