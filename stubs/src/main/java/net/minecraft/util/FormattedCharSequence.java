// Stand-in for Minecraft's FormattedCharSequence (the game is not served here): only what this project calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
	boolean accept(FormattedCharSink sink);

	static FormattedCharSequence forward(String text, Style style) {
		return sink -> {
			for (int i = 0; i < text.length(); ) {
				int cp = text.codePointAt(i);
				if (!sink.accept(i, style, cp)) return false;
				i += Character.charCount(cp);
			}
			return true;
		};
	}

	/** The plain text of a sequence (the stand-in's screens print it). */
	static String plain(FormattedCharSequence seq) {
		StringBuilder b = new StringBuilder();
		seq.accept((i, s, cp) -> { b.appendCodePoint(cp); return true; });
		return b.toString();
	}
}
