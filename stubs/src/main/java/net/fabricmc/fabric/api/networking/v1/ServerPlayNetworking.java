// Stand-in for Fabric API's ServerPlayNetworking (not served here): payloads to and from players.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		player.connection.send(PayloadTypeRegistryImpl.CLIENTBOUND.transmit(payload));
	}

	/** A payload from the player's client arrives (the stand-in's client calls this). */
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
		T received = PayloadTypeRegistryImpl.SERVERBOUND.transmit(payload);
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
		// The handler gets the copy decoded by the serverbound codec, not the object that was
		// sent, and runs at once on the caller's thread; this Context lacks Fabric's response
		// sender.
		if (handler != null) handler.receive(received, new Context() {
			@Override
			public ServerPlayer player() { return player; }

			@Override
			public MinecraftServer server() { return player.getServer(); }
		});
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		ServerPlayer player();

		MinecraftServer server();
	}
}
