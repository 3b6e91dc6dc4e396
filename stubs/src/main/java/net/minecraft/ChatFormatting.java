// Stand-in for Minecraft's ChatFormatting (the game is not served here): only the formats this project uses.
package net.minecraft;

public enum ChatFormatting {
	DARK_GREEN(0x00AA00), DARK_RED(0xAA0000), AQUA(0x55FFFF), GOLD(0xFFAA00), GRAY(0xAAAAAA),
	GREEN(0x55FF55), RED(0xFF5555);

	private final int color;

	ChatFormatting(int color) { this.color = color; }

	/**
	 * Here this returns an int; Minecraft's returns a nullable Integer.
	 */
	public int getColor() { return color; }
}
