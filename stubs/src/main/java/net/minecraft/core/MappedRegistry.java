// Stand-in for Minecraft's MappedRegistry (the game is not served here): ids to values in order of
// registration; a registry with a default answers it for unknown ids, as the item registry does.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
	private final String name;
	private final @Nullable Identifier defaultId;
	private final Map<Identifier, T> byId = new LinkedHashMap<>();
	private final Map<T, Identifier> byValue = new IdentityHashMap<>();

	public MappedRegistry(String name, @Nullable Identifier defaultId) {
		this.name = name;
		this.defaultId = defaultId;
	}

	void add(Identifier id, T value) {
		// Never frozen, so adding works at any time, unlike the game, which throws once a registry
		// is frozen.
		if (byId.containsKey(id)) throw new IllegalStateException("Duplicate " + name + " id " + id);
		byId.put(id, value);
		byValue.put(value, id);
	}

	@Override
	public @Nullable Identifier getKey(T value) {
		Identifier id = byValue.get(value);
		return id == null ? defaultId : id;
	}

	@Override
	public @Nullable T getValue(@Nullable Identifier id) {
		T v = id == null ? null : byId.get(id);
		return v == null && defaultId != null ? byId.get(defaultId) : v;
	}

	@Override
	public boolean containsKey(Identifier id) { return byId.containsKey(id); }

	@Override
	public Set<Identifier> keySet() { return byId.keySet(); }

	@Override
	public Iterator<T> iterator() { return byId.values().iterator(); }

	@Override
	public Codec<T> byNameCodec() {
		return Identifier.CODEC.comapFlatMap(id -> byId.containsKey(id) ? DataResult.success(byId.get(id))
			: DataResult.error(() -> "Unknown " + name + ": " + id), this::getKey);
	}
}
