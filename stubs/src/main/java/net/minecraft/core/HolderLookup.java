// Stand-in for Minecraft's HolderLookup (the game is not served here): only what this project calls.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.RegistryOps;

public interface HolderLookup {
	interface Provider {
		default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
			// Ignores this provider, unlike the game.
			return new RegistryOps<>(ops);
		}
	}
}
