// Stand-in for Minecraft's ComponentContents (the game is not served here): what one component holds.
package net.minecraft.network.chat;

public interface ComponentContents {
	/** Appends the resolved text. */
	void appendTo(StringBuilder out);
}
