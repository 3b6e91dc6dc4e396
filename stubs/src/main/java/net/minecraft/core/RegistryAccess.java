// Stand-in for Minecraft's RegistryAccess (the game is not served here): every registry is built in.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
	RegistryAccess BUILT_IN = new RegistryAccess() {};
}
