// Stand-in for Minecraft's UUIDUtil (the game is not served here): only what this project calls.
package net.minecraft.core;

import java.util.UUID;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
	private UUIDUtil() {}

	/**
	 * Reads and writes the text form, where the game's CODEC stores four ints and its STRING_CODEC
	 * takes text.
	 */
	public static final Codec<UUID> CODEC = Codec.STRING.comapFlatMap(s -> {
		try {
			return DataResult.success(UUID.fromString(s));
		} catch (IllegalArgumentException e) {
			return DataResult.error(() -> "Not a UUID: " + s);
		}
	}, UUID::toString);

	public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = new StreamCodec<>() {
		@Override
		public UUID decode(ByteBuf buf) { return new UUID(buf.readLong(), buf.readLong()); }

		@Override
		public void encode(ByteBuf buf, UUID id) { buf.writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }
	};
}
