// Stand-in for Minecraft's Packet (the game is not served here): only what this project calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
