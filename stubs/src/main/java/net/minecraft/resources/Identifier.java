// Stand-in for Minecraft's Identifier (the game is not served here): only what this project calls.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import org.jspecify.annotations.Nullable;

public final class Identifier {
	public static final Codec<Identifier> CODEC = Codec.STRING.comapFlatMap(
		s -> { Identifier id = tryParse(s); return id == null ? DataResult.error(() -> "Not a valid id: " + s) : DataResult.success(id); },
		Identifier::toString);

	private final String namespace, path;

	private Identifier(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		// A bad namespace or path throws IllegalArgumentException here, while the game throws its
		// own RuntimeException subclass, so a handler written for one may miss the other.
		if (!valid(namespace, false) || !valid(path, true)) throw new IllegalArgumentException("Not a valid id: " + namespace + ":" + path);
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return fromNamespaceAndPath("minecraft", path);
	}

	public static Identifier parse(String id) {
		Identifier r = tryParse(id);
		if (r == null) throw new IllegalArgumentException("Not a valid id: " + id);
		return r;
	}

	public static @Nullable Identifier tryParse(String id) {
		if (id == null) return null;
		int i = id.indexOf(':');
		String ns = i < 0 ? "minecraft" : i == 0 ? "minecraft" : id.substring(0, i), path = id.substring(i + 1);
		return valid(ns, false) && valid(path, true) ? new Identifier(ns, path) : null;
	}

	private static boolean valid(String s, boolean slash) {
		if (s.isEmpty()) return false;
		for (char c : s.toCharArray())
			if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || slash && c == '/')) return false;
		return true;
	}

	public String getNamespace() { return namespace; }

	public String getPath() { return path; }

	@Override
	public String toString() { return namespace + ":" + path; }

	@Override
	public boolean equals(Object o) {
		return o instanceof Identifier id && id.namespace.equals(namespace) && id.path.equals(path);
	}

	@Override
	public int hashCode() { return toString().hashCode(); }
}
