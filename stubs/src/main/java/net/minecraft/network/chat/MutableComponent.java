// Stand-in for Minecraft's MutableComponent (the game is not served here): only what this project calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final ComponentContents contents;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	public MutableComponent(ComponentContents contents) { this.contents = contents; }

	@Override
	public ComponentContents getContents() { return contents; }

	@Override
	public List<Component> getSiblings() { return siblings; }

	@Override
	public Style getStyle() { return style; }

	public MutableComponent setStyle(Style style) {
		this.style = style;
		return this;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String text) { return append(Component.literal(text)); }

	public MutableComponent withStyle(ChatFormatting... formats) {
		for (ChatFormatting f : formats) style = style.applyFormat(f);
		return this;
	}

	public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }

	/**
	 * Gives the plain text, where the game's toString shows the component's structure.
	 */
	@Override
	public String toString() { return getString(); }
}
