// Stand-in for Minecraft's LevelResource (the game is not served here): a place in the world folder.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
	public static final LevelResource ROOT = new LevelResource(".");
}
