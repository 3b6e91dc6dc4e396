// Stand-in for Minecraft's MouseButtonEvent (the game is not served here): a click at a GUI point.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
	public int button() { return buttonInfo.button(); }
}
