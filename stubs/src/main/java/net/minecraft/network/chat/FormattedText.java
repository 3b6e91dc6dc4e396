// Stand-in for Minecraft's FormattedText (the game is not served here): text that has a plain form.
package net.minecraft.network.chat;

public interface FormattedText {
	String getString();
}
