// Stand-in for the Fabric loader (not served here): finds each fabric.mod.json on the class path and
// starts the game the way the loader does: vanilla content, every mod's "main" entry points, then
// (for a client) every "client" entry point, then the client itself and its client-started event.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;

public final class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

	private Path gameDir = Path.of(".");
	private List<Mod> mods;

	private FabricLoaderImpl() {}

	private record Mod(String id, String name, JsonObject json) implements ModContainer, ModMetadata {
		@Override
		public ModMetadata getMetadata() { return this; }

		@Override
		public String getId() { return id; }

		@Override
		public String getName() { return name; }

		List<String> entrypoints(String kind) {
			List<String> out = new ArrayList<>();
			JsonObject eps = json.getAsJsonObject("entrypoints");
			// Each entry must be a plain class-name string; Fabric also accepts object entries and
			// Class::member references, which here either throw or fail in Class.forName.
			if (eps != null && eps.has(kind)) for (JsonElement e : eps.getAsJsonArray(kind)) out.add(e.getAsString());
			return out;
		}
	}

	@Override
	public Path getGameDir() { return gameDir; }

	@Override
	public Path getConfigDir() { return gameDir.resolve("config"); }

	/**
	 * Only mods with a fabric.mod.json on the class path are listed; Fabric also lists built-in
	 * mods such as minecraft and java.
	 */
	@Override
	public Collection<ModContainer> getAllMods() { return List.copyOf(mods()); }

	private List<Mod> mods() {
		if (mods == null) {
			mods = new ArrayList<>();
			try {
				Enumeration<URL> urls = FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json");
				while (urls.hasMoreElements()) {
					try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
						JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
						mods.add(new Mod(o.get("id").getAsString(), o.has("name") ? o.get("name").getAsString() : o.get("id").getAsString(), o));
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("Could not read the mods' fabric.mod.json", e);
			}
		}
		return mods;
	}

	/** Starts the game in {@code gameDir}: mods initialised, and the client started when asked for. */
	public void launch(Path gameDir, boolean client) {
		this.gameDir = gameDir;
		Bootstrap.bootStrap();
		for (Mod m : mods()) for (String cls : m.entrypoints("main")) create(cls, ModInitializer.class).onInitialize();
		if (!client) return;
		for (Mod m : mods()) for (String cls : m.entrypoints("client")) create(cls, ClientModInitializer.class).onInitializeClient();
		Minecraft mc = new Minecraft(gameDir);
		ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(mc);
	}

	private static <T> T create(String className, Class<T> type) {
		try {
			return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Could not create entry point " + className, e);
		}
	}
}
