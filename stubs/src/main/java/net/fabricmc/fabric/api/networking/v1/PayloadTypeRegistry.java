// Stand-in for Fabric API's PayloadTypeRegistry (not served here): the codec of each payload type, by
// direction.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface PayloadTypeRegistry<B> {
	<T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> id, StreamCodec<? super B, T> codec);

	static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() { return PayloadTypeRegistryImpl.CLIENTBOUND; }

	static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() { return PayloadTypeRegistryImpl.SERVERBOUND; }
}
