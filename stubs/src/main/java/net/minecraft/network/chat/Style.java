// Stand-in for Minecraft's Style (the game is not served here): only the colour is kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

public record Style(@Nullable Integer color) {
	public static final Style EMPTY = new Style(null);

	public Style withColor(int rgb) { return new Style(rgb & 0xFFFFFF); }

	public Style applyFormat(ChatFormatting f) { return new Style(f.getColor()); }
}
