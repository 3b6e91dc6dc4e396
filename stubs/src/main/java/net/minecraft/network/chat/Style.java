// Stand-in for Minecraft's Style (the game is not served here): only the colour and bold are kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

public record Style(@Nullable Integer color, boolean bold) {
	public static final Style EMPTY = new Style(null, false);

	public Style withColor(int rgb) { return new Style(rgb & 0xFFFFFF, bold); }

	public Style applyFormat(ChatFormatting f) {
		return f == ChatFormatting.BOLD ? new Style(color, true) : new Style(f.getColor(), bold);
	}
}
