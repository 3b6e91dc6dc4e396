// Stand-in for Minecraft's TranslatableContents (the game is not served here): a language key with
// arguments, resolved through the loaded language when read. Only "%s", "%1$s" and "%%" are
// placeholders, as in the game.
package net.minecraft.network.chat.contents;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

import org.jspecify.annotations.Nullable;

public final class TranslatableContents implements ComponentContents {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

	private final String key;
	private final @Nullable String fallback;
	private final Object[] args;

	public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
		this.key = key;
		this.fallback = fallback;
		this.args = args;
	}

	public String getKey() { return key; }

	public @Nullable String getFallback() { return fallback; }

	public Object[] getArgs() { return args; }

	@Override
	public void appendTo(StringBuilder out) {
		Language lang = Language.getInstance();
		String format = lang.has(key) || fallback == null ? lang.getOrDefault(key) : fallback;
		Matcher m = FORMAT.matcher(format);
		int pos = 0, next = 0;
		// An unknown placeholder stays as typed and an index out of range adds nothing, where the
		// game shows the whole format string unformatted.
		while (m.find()) {
			out.append(format, pos, m.start());
			pos = m.end();
			String type = m.group(2);
			if ("%".equals(type)) {
				out.append('%');
			} else if ("s".equals(type)) {
				int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				if (i >= 0 && i < args.length) out.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
			} else {
				out.append(m.group());
			}
		}
		out.append(format, pos, format.length());
	}
}
