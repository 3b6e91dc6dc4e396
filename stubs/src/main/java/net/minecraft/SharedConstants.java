// Stand-in for Minecraft's SharedConstants (the game is not served here): only what this project calls.
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public final class SharedConstants {
	private SharedConstants() {}

	/**
	 * This version is fixed here; the game reports the version of its own build.
	 */
	private static final WorldVersion VERSION = () -> new DataVersion(4671, "main");

	public static WorldVersion getCurrentVersion() { return VERSION; }
}
