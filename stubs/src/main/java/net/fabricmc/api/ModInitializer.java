// Stand-in for the Fabric loader's ModInitializer (not served here): a mod's main entry point.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
