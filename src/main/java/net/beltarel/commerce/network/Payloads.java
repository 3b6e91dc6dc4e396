/*
 * Defines the two custom payloads that carry panel traffic: State goes from server to client and
 * Action from client to server. Each pairs a panel kind string with a JSON body. Both use the same
 * two-string codec layout, and their distinct TYPE ids tell the directions apart.
 */
package net.beltarel.commerce.network;

import net.beltarel.commerce.Commerce;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * The two payloads of the panel protocol: a panel kind plus its JSON body (see {@link Dto}).
 */
public final class Payloads {

	/** Room for the largest body, the exchange panel's state with its chart and book. */
	private static final int MAX_JSON = 262_144;

	private Payloads() {}

	/** Server to client: the state of one panel kind. */
	public record State(String kind, String json) implements CustomPacketPayload {
		public static final Type<State> TYPE = new Type<>(Commerce.id("state"));
		/**
		 * The kind uses STRING_UTF8's default length limit, while the body may reach MAX_JSON
		 * characters. A longer body fails to encode.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, State::kind,
			ByteBufCodecs.stringUtf8(MAX_JSON), State::json,
			State::new);

		@Override
		public Type<State> type() {
			return TYPE;
		}
	}

	/** Client to server: an action from one panel kind. */
	public record Action(String kind, String json) implements CustomPacketPayload {
		public static final Type<Action> TYPE = new Type<>(Commerce.id("action"));
		/**
		 * Mirrors State's codec, so a client body is held to the same MAX_JSON limit.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, Action::kind,
			ByteBufCodecs.stringUtf8(MAX_JSON), Action::json,
			Action::new);

		@Override
		public Type<Action> type() {
			return TYPE;
		}
	}
}
