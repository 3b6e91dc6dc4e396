// Stand-in for Minecraft's MouseButtonInfo (the game is not served here): which mouse button.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
