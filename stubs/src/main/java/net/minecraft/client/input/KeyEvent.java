// Stand-in for Minecraft's KeyEvent (the game is not served here): a key press (GLFW key codes).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
	public static final int ESCAPE = 256, ENTER = 257, BACKSPACE = 259;

	public boolean isEscape() { return key == ESCAPE; }
}
