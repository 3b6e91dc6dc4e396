// Stand-in for Minecraft's DataVersion (the game is not served here): the game's data version number.
package net.minecraft.world.level.storage;

public record DataVersion(int version, String series) {
}
