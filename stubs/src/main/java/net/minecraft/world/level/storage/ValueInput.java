// Stand-in for Minecraft's ValueInput (the game is not served here): only what this project calls.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

public interface ValueInput {
	<T> Optional<T> read(String key, Codec<T> codec);

	long getLongOr(String key, long fallback);

	String getStringOr(String key, String fallback);
}
