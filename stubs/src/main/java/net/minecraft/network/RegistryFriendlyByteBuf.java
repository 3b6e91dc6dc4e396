// Stand-in for Minecraft's RegistryFriendlyByteBuf (the game is not served here): every registry is
// global here, so it is a plain buffer.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
