// Stand-in for Fabric API's ClientPlayConnectionEvents (not served here): only the event this project uses.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
	private ClientPlayConnectionEvents() {}

	public static final Event<Disconnect> DISCONNECT = new Event<>(l -> (h, c) -> List.copyOf(l).forEach(x -> x.onPlayDisconnect(h, c)));

	public interface Disconnect {
		void onPlayDisconnect(ClientPacketListener handler, Minecraft client);
	}
}
