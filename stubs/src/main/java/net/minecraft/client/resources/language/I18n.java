// Stand-in for Minecraft's I18n (the game is not served here): a key's text formatted with Java's
// String.format, as the game does on the client.
package net.minecraft.client.resources.language;

import java.util.IllegalFormatException;

import net.minecraft.locale.Language;

public final class I18n {
	private I18n() {}

	public static String get(String key, Object... args) {
		String format = Language.getInstance().getOrDefault(key);
		try {
			return String.format(format, args);
		} catch (IllegalFormatException e) {
			return "Format error: " + format;
		}
	}
}
