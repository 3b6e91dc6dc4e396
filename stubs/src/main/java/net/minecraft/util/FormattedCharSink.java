// Stand-in for Minecraft's FormattedCharSink (the game is not served here): receives styled characters.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSink {
	boolean accept(int position, Style style, int codePoint);
}
