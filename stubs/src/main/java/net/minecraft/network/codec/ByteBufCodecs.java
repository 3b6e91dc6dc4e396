// Stand-in for Minecraft's ByteBufCodecs (the game is not served here): only what this project calls.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
	private ByteBufCodecs() {}

	public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
		@Override
		public Boolean decode(ByteBuf buf) { return buf.readBoolean(); }

		@Override
		public void encode(ByteBuf buf, Boolean value) { buf.writeBoolean(value); }
	};

	public static final StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

	/** A length-prefixed (var-int) UTF-8 string of at most {@code maxLength} characters. */
	public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
		return new StreamCodec<>() {
			@Override
			public String decode(ByteBuf buf) {
				int n = readVarInt(buf);
				// Throws IllegalArgumentException where the game's string codec throws
				// DecoderException on read and EncoderException on write.
				if (n < 0 || n > maxLength * 3L) throw new IllegalArgumentException("String of " + n + " bytes is longer than allowed");
				String s = buf.readCharSequence(n, StandardCharsets.UTF_8).toString();
				if (s.length() > maxLength) throw new IllegalArgumentException("String of " + s.length() + " chars is longer than " + maxLength);
				return s;
			}

			@Override
			public void encode(ByteBuf buf, String value) {
				if (value.length() > maxLength) throw new IllegalArgumentException("String of " + value.length() + " chars is longer than " + maxLength);
				byte[] b = value.getBytes(StandardCharsets.UTF_8);
				writeVarInt(buf, b.length);
				buf.writeBytes(b);
			}
		};
	}

	static int readVarInt(ByteBuf buf) {
		int v = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte b = buf.readByte();
			v |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return v;
		}
		throw new IllegalArgumentException("VarInt too big");
	}

	static void writeVarInt(ByteBuf buf, int v) {
		while ((v & ~0x7F) != 0) {
			buf.writeByte((v & 0x7F) | 0x80);
			v >>>= 7;
		}
		buf.writeByte(v);
	}
}
