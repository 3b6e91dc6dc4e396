// Stand-in for Minecraft's Language (the game is not served here): the English strings of every
// loaded namespace, read from assets/<namespace>/lang/en_us.json on the class path, with the
// selected language laid over them where a file for it exists.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class Language {
	private static Language instance;
	private static String selected = "en_us";

	private final Map<String, String> strings;

	private Language(Map<String, String> strings) { this.strings = strings; }

	public static Language getInstance() {
		if (instance == null) instance = load(selected);
		return instance;
	}

	/** Selects a language (the stand-in's LanguageManager calls this when resources reload). */
	public static void select(String code) {
		selected = code;
		instance = null;
	}

	private static Language load(String code) {
		List<String> namespaces = new ArrayList<>(List.of("minecraft"));
		for (ModContainer m : FabricLoader.getInstance().getAllMods()) namespaces.add(m.getMetadata().getId());
		Map<String, String> map = new HashMap<>();
		for (String c : code.equals("en_us") ? List.of("en_us") : List.of("en_us", code))
			for (String ns : namespaces) read("assets/" + ns + "/lang/" + c + ".json", map);
		return new Language(map);
	}

	private static void read(String resource, Map<String, String> into) {
		try {
			Enumeration<URL> urls = Language.class.getClassLoader().getResources(resource);
			while (urls.hasMoreElements()) {
				try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
					JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
					o.entrySet().forEach(e -> into.put(e.getKey(), e.getValue().getAsString()));
				}
			}
		} catch (Exception e) {
			// Throws on a file that cannot be read or parsed, where the game logs a warning and
			// skips that file.
			throw new IllegalStateException("Could not read " + resource, e);
		}
	}

	public String getOrDefault(String key) { return strings.getOrDefault(key, key); }

	public boolean has(String key) { return strings.containsKey(key); }
}
