// Stand-in for Minecraft's Registry (the game is not served here): only what this project calls.
package net.minecraft.core;

import java.util.Set;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
	static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		((MappedRegistry<V>) registry).add(id, value);
		return value;
	}

	static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		return register(registry, key.identifier(), value);
	}

	@Nullable Identifier getKey(T value);

	@Nullable T getValue(@Nullable Identifier id);

	boolean containsKey(Identifier id);

	Set<Identifier> keySet();

	Codec<T> byNameCodec();
}
