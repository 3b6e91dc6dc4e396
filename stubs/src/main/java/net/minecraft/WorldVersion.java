// Stand-in for Minecraft's WorldVersion (the game is not served here): only what this project calls.
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public interface WorldVersion {
	DataVersion dataVersion();
}
