// Stand-in for Minecraft's AbstractWidget (the game is not served here): a rectangle on a screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
	private final int x, y, width, height;
	private Component message;
	private boolean focused;
	public boolean active = true;
	public boolean visible = true;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() { return x; }

	public int getY() { return y; }

	public int getWidth() { return width; }

	public int getHeight() { return height; }

	public Component getMessage() { return message; }

	public void setMessage(Component message) { this.message = message; }

	@Override
	public boolean isFocused() { return focused; }

	@Override
	public void setFocused(boolean focused) { this.focused = focused; }

	@Override
	public boolean isMouseOver(double mx, double my) {
		return visible && mx >= x && my >= y && mx < x + width && my < y + height;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Any mouse button counts here, while the game's widget takes only its valid click button,
		// left by default, and plays a click sound.
		if (!active || !isMouseOver(event.x(), event.y())) return false;
		onClick(event, doubleClick);
		return true;
	}

	public void onClick(MouseButtonEvent event, boolean doubleClick) {}

	/** How the console prints this widget. */
	public abstract String describe();
}
