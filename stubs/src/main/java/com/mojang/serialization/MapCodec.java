// Stand-in for DataFixerUpper's MapCodec (the real library is not served here): only what this project calls.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
	// Reads this codec's field(s) out of a map value.
	public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T input);

	// Writes this codec's field(s) into the given key/value map and returns it.
	public abstract <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> into);

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return RecordCodecBuilder.of(getter, this);
	}

	public Codec<A> codec() {
		MapCodec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
				return self.encode(input, ops, new LinkedHashMap<>()).map(ops::createMap);
			}

			@Override
			public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
				if (!ops.getMapEntries(input).isSuccess()) {
					return DataResult.error(() -> "Not a map: " + input);
				}
				return self.decode(ops, input);
			}
		};
	}
}
