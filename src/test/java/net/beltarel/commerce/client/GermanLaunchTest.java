/*
 * Sets the JVM default locale to Germany and leaves options.txt on English. Starting the game must
 * then rewrite only the lang line to de_de and select German in the client. It must also leave a
 * marker file naming the locale, which keeps later launches from switching again.
 */
package net.beltarel.commerce.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.beltarel.commerce.Play;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The first launch on a German system switches the game to German, once. */
class GermanLaunchTest {
	@Test
	void firstLaunchOnAGermanSystemSwitchesTheLanguageOnce(@TempDir Path dir) throws Exception {
		Locale.setDefault(Locale.GERMANY);
		Files.writeString(dir.resolve("options.txt"), "fov:0.0\nlang:en_us\n");
		Play p = new Play(dir);
		assertEquals("fov:0.0\nlang:de_de\n", Files.readString(dir.resolve("options.txt")));
		assertEquals("de_de", Minecraft.getInstance().getLanguageManager().getSelected());
		assertTrue(Files.readString(dir.resolve("config/auto-language.done")).contains("de_DE"));
		p.stop();
	}
}
