// Stand-in for Minecraft's ClientGamePacketListener (the game is not served here): only a type.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
