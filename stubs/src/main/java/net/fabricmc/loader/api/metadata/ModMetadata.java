// Stand-in for the Fabric loader's ModMetadata (not served here): a mod's fabric.mod.json.
package net.fabricmc.loader.api.metadata;

public interface ModMetadata {
	String getId();

	String getName();
}
