// Stand-in for Minecraft's LocalPlayer (the game is not served here): the client's player; it shares
// the server player's inventory in-process instead of receiving copies of it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	private final ServerPlayer server;

	public LocalPlayer(ClientLevel level, ServerPlayer server) {
		super(level, server.getGameProfile(), server.getInventory());
		this.server = server;
	}

	/** Closing a screen tells the server, which closes the menu on both sides. */
	@Override
	public void closeContainer() { server.closeContainer(); }
}
