// Stand-in for Minecraft's EditBox (the game is not served here): a text box; typing appends and
// backspace removes the last character.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public class EditBox extends AbstractWidget {
	private String value = "";
	private int maxLength = 32;
	private @Nullable Component hint;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public String getValue() { return value; }

	public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }

	public void setMaxLength(int max) {
		maxLength = max;
		setValue(value);
	}

	public void setHint(Component hint) { this.hint = hint; }

	public boolean canConsumeInput() { return visible && isFocused() && active; }

	@Override
	public boolean keyPressed(KeyEvent event) {
		// Keys other than backspace are refused, while the game's box also moves the cursor,
		// deletes forward and pastes.
		if (!canConsumeInput() || event.key() != KeyEvent.BACKSPACE) return false;
		if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
		return true;
	}

	@Override
	public boolean charTyped(CharacterEvent event) {
		if (!canConsumeInput() || Character.isISOControl(event.codepoint())) return false;
		if (value.length() < maxLength) value += Character.toString(event.codepoint());
		return true;
	}

	@Override
	public void onClick(MouseButtonEvent event, boolean doubleClick) {}

	@Override
	public String describe() {
		return "box " + getMessage().getString() + " [" + (value.isEmpty() && hint != null ? "(" + hint.getString() + ")" : value) + "]"
			+ (isFocused() ? " (focused)" : "");
	}
}
