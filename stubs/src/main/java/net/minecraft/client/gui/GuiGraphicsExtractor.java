// Stand-in for Minecraft's GuiGraphicsExtractor (the game is not served here): it draws nothing and
// records each piece of text (and item) with its position, so the console can print a screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;
import org.jspecify.annotations.Nullable;

public class GuiGraphicsExtractor {
	/** One piece of drawn text at its position on the GUI. */
	public record Drawn(int x, int y, String text, int color) {}

	private final int width, height;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	public final List<Drawn> drawn = new ArrayList<>();
	public @Nullable String tooltip;

	public GuiGraphicsExtractor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int guiWidth() { return width; }

	public int guiHeight() { return height; }

	public Matrix3x2fStack pose() { return pose; }

	public void fill(int x0, int y0, int x1, int y1, int color) {}

	public void outline(int x, int y, int w, int h, int color) {}

	public void horizontalLine(int x0, int x1, int y, int color) {}

	private void record(int x, int y, String text, int color) {
		if (text.isEmpty()) return;
		Vector2f p = pose.transformPosition(new Vector2f(x, y));
		drawn.add(new Drawn(Math.round(p.x), Math.round(p.y), text, color));
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) { record(x, y, text, color); }

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) { record(x, y, text.getString(), color); }

	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		record(x, y, FormattedCharSequence.plain(text), color);
	}

	public void textWithWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color, boolean shadow) {
		List<FormattedCharSequence> lines = font.split(text, lineWidth);
		for (int i = 0; i < lines.size(); i++) text(font, lines.get(i), x, y + i * font.lineHeight, color, shadow);
	}

	public void item(ItemStack stack, int x, int y) {
		if (!stack.isEmpty()) record(x, y, "{" + stack.getHoverName().getString() + "}", 0xFFFFFFFF);
	}

	public void itemDecorations(Font font, ItemStack stack, int x, int y) {
		// Only the stack size is recorded, at a fixed offset, while the game right-aligns the
		// count and also draws the durability bar and cooldown overlay.
		if (!stack.isEmpty() && stack.getCount() != 1) record(x + 10, y + 9, String.valueOf(stack.getCount()), 0xFFFFFFFF);
	}

	/**
	 * Only the text is kept: the font and position are ignored, and a later call replaces the
	 * stored text, while the game draws the tooltip at that position.
	 */
	public void setTooltipForNextFrame(Font font, Component text, int x, int y) { tooltip = text.getString(); }
}
