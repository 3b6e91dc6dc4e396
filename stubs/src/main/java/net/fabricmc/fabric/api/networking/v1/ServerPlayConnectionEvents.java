// Stand-in for Fabric API's ServerPlayConnectionEvents (not served here): only the event this project uses.
package net.fabricmc.fabric.api.networking.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayConnectionEvents {
	private ServerPlayConnectionEvents() {}

	public static final Event<Join> JOIN = new Event<>(l -> (h, s, srv) -> List.copyOf(l).forEach(c -> c.onPlayReady(h, s, srv)));

	public interface Join {
		void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server);
	}
}
