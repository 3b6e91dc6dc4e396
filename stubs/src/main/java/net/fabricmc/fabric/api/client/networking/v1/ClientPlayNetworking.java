// Stand-in for Fabric API's ClientPlayNetworking (not served here): payloads to and from the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	/** Sends to the server as the player this client is connected as. */
	public static void send(CustomPacketPayload payload) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.getConnection() == null) throw new IllegalStateException("Cannot send payloads while not in game");
		// Unlike Fabric, which writes the payload to the network, this hands it at once to the
		// server's receiver on the same thread, so the server handler runs before send returns.
		ServerPlayNetworking.receive(mc.getConnection().serverPlayer(), payload);
	}

	/** A payload from the server reaches this client (the stand-in's connection calls this). */
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void deliver(T payload) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
		Minecraft mc = Minecraft.getInstance();
		if (handler != null) handler.receive(payload, new Context() {
			@Override
			public Minecraft client() { return mc; }

			@Override
			public LocalPlayer player() { return mc.player; }
		});
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		Minecraft client();

		LocalPlayer player();
	}
}
