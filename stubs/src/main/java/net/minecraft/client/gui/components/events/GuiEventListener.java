// Stand-in for Minecraft's GuiEventListener (the game is not served here): takes clicks, keys and text.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public interface GuiEventListener {
	default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }

	default boolean keyPressed(KeyEvent event) { return false; }

	default boolean charTyped(CharacterEvent event) { return false; }

	default boolean isMouseOver(double x, double y) { return false; }

	default void setFocused(boolean focused) {}

	default boolean isFocused() { return false; }
}
