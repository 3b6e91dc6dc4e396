// Part of the stand-in for Fabric API (not served here): registered payload codecs; every payload that
// crosses the in-process connection is written to a buffer and read back through its codec.
package net.fabricmc.fabric.impl.networking;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistryImpl implements PayloadTypeRegistry<RegistryFriendlyByteBuf> {
	public static final PayloadTypeRegistryImpl CLIENTBOUND = new PayloadTypeRegistryImpl("clientbound");
	public static final PayloadTypeRegistryImpl SERVERBOUND = new PayloadTypeRegistryImpl("serverbound");

	private final String side;
	private final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();

	private PayloadTypeRegistryImpl(String side) { this.side = side; }

	@Override
	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> id, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
		if (codecs.putIfAbsent(id.id(), codec) != null) throw new IllegalArgumentException("Payload " + id.id() + " is already registered");
	}

	/** The payload as the other side reads it off the wire. */
	@SuppressWarnings("unchecked")
	public <T extends CustomPacketPayload> T transmit(T payload) {
		// Where Fabric writes the payload to the network, this stub encodes it into a fresh buffer
		// and decodes it at once, handing back a new object; the buffer is released even if a
		// codec throws.
		var codec = (StreamCodec<? super RegistryFriendlyByteBuf, T>) codecs.get(payload.type().id());
		if (codec == null) throw new IllegalArgumentException("Payload " + payload.type().id() + " is not registered " + side);
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		try {
			codec.encode(buf, payload);
			return codec.decode(buf);
		} finally {
			buf.release();
		}
	}
}
