// Stand-in for Minecraft's Font (the game is not served here): every glyph is 6 px wide, lines 9 px.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public final int lineHeight = 9;

	/**
	 * Each code point counts 6 px, while the game's Font adds each glyph's own width.
	 */
	public int width(String text) { return text.codePointCount(0, text.length()) * 6; }

	public int width(FormattedText text) { return width(text.getString()); }

	public String plainSubstrByWidth(String text, int maxWidth) {
		int n = Math.max(0, Math.min(text.length(), maxWidth / 6));
		return text.substring(0, n);
	}

	/** Wraps at spaces so that each line fits maxWidth (a single long word gets a line of its own). */
	public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		StringBuilder line = new StringBuilder();
		for (String word : text.getString().split(" ")) {
			if (line.length() > 0 && width(line + " " + word) > maxWidth) {
				// Lines lose the text's style here, unlike the game.
				lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
				line.setLength(0);
			}
			if (line.length() > 0) line.append(' ');
			line.append(word);
		}
		if (line.length() > 0) lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
		return lines;
	}

	public enum DisplayMode {
		NORMAL, SEE_THROUGH, POLYGON_OFFSET
	}
}
