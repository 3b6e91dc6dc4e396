// Stand-in for Minecraft's PlainTextContents (the game is not served here): literal text.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public interface PlainTextContents extends ComponentContents {
	PlainTextContents EMPTY = new LiteralContents("");

	String text();

	@Override
	default void appendTo(StringBuilder out) { out.append(text()); }

	record LiteralContents(String text) implements PlainTextContents {
	}
}
