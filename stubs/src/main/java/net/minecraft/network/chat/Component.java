// Stand-in for Minecraft's Component (the game is not served here): only what this project calls.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import org.jspecify.annotations.Nullable;

public interface Component extends FormattedText {
	ComponentContents getContents();

	List<Component> getSiblings();

	Style getStyle();

	/** The text with every key resolved and every sibling appended. */
	@Override
	default String getString() {
		StringBuilder b = new StringBuilder();
		getContents().appendTo(b);
		for (Component c : getSiblings()) b.append(c.getString());
		return b.toString();
	}

	default MutableComponent copy() {
		MutableComponent c = new MutableComponent(getContents());
		c.getSiblings().addAll(getSiblings());
		return c.setStyle(getStyle());
	}

	static MutableComponent empty() { return new MutableComponent(PlainTextContents.EMPTY); }

	static MutableComponent literal(String text) { return new MutableComponent(new PlainTextContents.LiteralContents(text)); }

	static MutableComponent translatable(String key) { return new MutableComponent(new TranslatableContents(key, null, new Object[0])); }

	static MutableComponent translatableWithFallback(String key, @Nullable String fallback) {
		return new MutableComponent(new TranslatableContents(key, fallback, new Object[0]));
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(new TranslatableContents(key, null, args));
	}
}
