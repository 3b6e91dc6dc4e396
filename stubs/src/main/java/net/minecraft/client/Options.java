// Stand-in for Minecraft's Options (the game is not served here): the language, kept in options.txt.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Options {
	public String languageCode = "en_us";
	private final Path file;

	public Options(Path gameDir) {
		file = gameDir.resolve("options.txt");
		try {
			if (Files.exists(file)) for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
				if (line.startsWith("lang:")) languageCode = line.substring(5);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the language back, keeping the file's other lines. */
	public void save() {
		try {
			List<String> lines = new ArrayList<>(Files.exists(file) ? Files.readAllLines(file, StandardCharsets.UTF_8) : List.of());
			// Only the lang line is replaced and moved to the end, while the game's Options
			// rewrites the whole file from every option it holds.
			lines.removeIf(l -> l.startsWith("lang:"));
			lines.add("lang:" + languageCode);
			Files.write(file, lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
