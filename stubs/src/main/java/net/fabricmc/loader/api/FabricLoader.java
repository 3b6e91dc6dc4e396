// Stand-in for the Fabric loader's FabricLoader (not served here): only what this project calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
	static FabricLoader getInstance() { return FabricLoaderImpl.INSTANCE; }

	Path getGameDir();

	Path getConfigDir();

	Collection<ModContainer> getAllMods();
}
