/*
 * Stores chat text as a JSON string so it can be kept in data and re-translated for each reader.
 * key and encode build a JsonObject tree: translatable components become "k" with "a" arguments,
 * any other component becomes literal "t", and siblings go recursively under "x". decode reverses
 * this through component. Any string that does not parse as such an object comes back as literal
 * text instead of failing. append decodes a memo, adds literal text and encodes it again, so memos
 * stay decodable after edits.
 */
package net.beltarel.commerce;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import org.jspecify.annotations.Nullable;

/**
 * Translatable text carried as a string: account memos stored in {@code commerce_data.json}, news
 * text and the panels' messages are kept as keys with arguments, so each reader sees them in their
 * own language. The string is JSON: {@code {"k": key, "a": [args]}} or {@code {"t": literal}}, with
 * appended parts under {@code "x"}. Any other string is plain text.
 */
public final class Tr {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private Tr() {
	}

	/** A translation key with its arguments: strings, numbers or components (nested keys included). */
	public static String key(String key, Object... args) {
		return GSON.toJson(translatable(key, args));
	}

	/** The string form of a component: its keys, arguments, literal parts and appended parts. */
	public static String encode(Component text) {
		return GSON.toJson(tree(text));
	}

	/** The component back; a string that is not an encoded one is literal text, and null is empty. */
	public static Component decode(@Nullable String text) {
		if (text == null) return Component.empty();
		// Only strings starting with "{" are tried as JSON, and only objects with a "k" or "t" key
		// are taken as encoded text. Something like {"foo":1} falls through and is shown
		// literally.
		if (text.startsWith("{")) {
			try {
				JsonElement e = JsonParser.parseString(text);
				if (e.isJsonObject() && (e.getAsJsonObject().has("k") || e.getAsJsonObject().has("t")))
					return component(e.getAsJsonObject());
			} catch (RuntimeException e) {
				// Not one of ours (or damaged): shown as it is below.
			}
		}
		return Component.literal(text);
	}

	/** The memo with literal text appended; the result still decodes. */
	public static String append(String memo, String suffix) {
		// For example, append("Fee", " paid") decodes "Fee" to literal text, appends a sibling,
		// and yields {"t":"Fee","x":[{"t":" paid"}]}.
		return encode(decode(memo).copy().append(suffix));
	}

	/** A sector's display label, or the raw sector name where the language has none. */
	public static Component sector(@Nullable String sector) {
		// A null sector turns into the key "commerce.sector." with an empty fallback.
		String s = sector == null ? "" : sector;
		return Component.translatableWithFallback("commerce.sector." + s.toLowerCase(Locale.ROOT), s);
	}

	private static JsonObject translatable(String key, Object[] args) {
		JsonObject o = new JsonObject();
		o.addProperty("k", key);
		if (args.length > 0) {
			JsonArray a = new JsonArray();
			for (Object arg : args) {
				// Components nest as whole trees, and numbers and booleans keep their JSON type.
				// Anything else, null included, is stored as its String.valueOf text.
				if (arg instanceof Component c) a.add(tree(c));
				else if (arg instanceof Number n) a.add(n);
				else if (arg instanceof Boolean b) a.add(b);
				else a.add(String.valueOf(arg));
			}
			o.add("a", a);
		}
		return o;
	}

	private static JsonObject tree(Component c) {
		JsonObject o;
		if (c.getContents() instanceof TranslatableContents t) {
			o = translatable(t.getKey(), t.getArgs());
		} else {
			o = new JsonObject();
			// Contents that are neither translatable nor plain text keep only their siblings, with
			// an empty "t".
			o.addProperty("t", c.getContents() instanceof PlainTextContents p ? p.text() : "");
		}
		if (!c.getSiblings().isEmpty()) {
			JsonArray x = new JsonArray();
			for (Component s : c.getSiblings()) x.add(tree(s));
			o.add("x", x);
		}
		return o;
	}

	private static MutableComponent component(JsonObject o) {
		MutableComponent c;
		if (o.has("k")) {
			JsonArray a = o.has("a") ? o.getAsJsonArray("a") : new JsonArray();
			Object[] args = new Object[a.size()];
			for (int i = 0; i < args.length; i++) {
				JsonElement e = a.get(i);
				// A JSON null argument makes getAsJsonPrimitive throw. decode catches that, so the
				// whole string then shows as literal text.
				args[i] = e.isJsonObject() ? component(e.getAsJsonObject())
					: e.getAsJsonPrimitive().isNumber() ? e.getAsNumber()
					: e.getAsJsonPrimitive().isBoolean() ? (Object) e.getAsBoolean()
					: e.getAsString();
			}
			c = Component.translatable(o.get("k").getAsString(), args);
		} else {
			// An object with neither "k" nor "t" throws here. When reached through decode, that is
			// caught and the raw string is shown.
			c = Component.literal(o.get("t").getAsString());
		}
		// Siblings are appended in stored order, so text added by append stays at the end.
		if (o.has("x")) for (JsonElement e : o.getAsJsonArray("x")) c.append(component(e.getAsJsonObject()));
		return c;
	}
}
