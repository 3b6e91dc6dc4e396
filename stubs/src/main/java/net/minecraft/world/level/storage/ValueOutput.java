// Stand-in for Minecraft's ValueOutput (the game is not served here): only what this project calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import org.jspecify.annotations.Nullable;

public interface ValueOutput {
	<T> void store(String key, Codec<T> codec, T value);

	<T> void storeNullable(String key, Codec<T> codec, @Nullable T value);

	void putLong(String key, long value);

	void putString(String key, String value);
}
