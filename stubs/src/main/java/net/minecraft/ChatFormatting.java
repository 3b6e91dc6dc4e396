// Stand-in for Minecraft's ChatFormatting (the game is not served here): only the formats this project uses.
package net.minecraft;

import org.jspecify.annotations.Nullable;

public enum ChatFormatting {
	DARK_GREEN(0x00AA00), DARK_RED(0xAA0000), AQUA(0x55FFFF), GOLD(0xFFAA00), GRAY(0xAAAAAA),
	GREEN(0x55FF55), RED(0xFF5555), YELLOW(0xFFFF55), WHITE(0xFFFFFF), BOLD(null);

	private final @Nullable Integer color;

	ChatFormatting(@Nullable Integer color) { this.color = color; }

	public @Nullable Integer getColor() { return color; }
}
