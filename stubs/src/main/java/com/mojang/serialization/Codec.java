// Stand-in for DataFixerUpper's Codec (the real library is not served here): only what this project calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public interface Codec<A> {
	<T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

	<T> DataResult<A> parse(DynamicOps<T> ops, T input);

	Codec<String> STRING = new Codec<>() {
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
			return input == null ? DataResult.error(() -> "Cannot encode null string") : DataResult.success(ops.createString(input));
		}

		@Override
		public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
			return ops.getStringValue(input);
		}
	};

	Codec<Long> LONG = number(Number::longValue);

	private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N input) {
				return input == null ? DataResult.error(() -> "Cannot encode null number") : DataResult.success(ops.createNumeric(input));
			}

			@Override
			public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
				return ops.getNumberValue(input).map(convert);
			}
		};
	}

	default Codec<List<A>> listOf() {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
				List<T> out = new ArrayList<>();
				for (int i = 0; i < input.size(); i++) {
					DataResult<T> element = self.encodeStart(ops, input.get(i));
					if (!element.isSuccess()) {
						return prefixError(element, "List element " + i);
					}
					out.add(element.getOrThrow());
				}
				return DataResult.success(ops.createList(out.stream()));
			}

			@Override
			public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
				return ops.getStream(input).flatMap(stream -> {
					List<T> elements = stream.collect(Collectors.toList());
					List<A> out = new ArrayList<>();
					for (int i = 0; i < elements.size(); i++) {
						DataResult<A> element = self.parse(ops, elements.get(i));
						if (!element.isSuccess()) {
							// Decoding stops at the first bad element with no partial result;
							// DataFixerUpper's list codec keeps the good elements as a partial
							// result.
							return prefixError(element, "List element " + i);
						}
						out.add(element.getOrThrow());
					}
					return DataResult.success(out);
				});
			}
		};
	}

	default MapCodec<A> fieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
				DataResult<T> value = ops.get(input, name);
				if (!value.isSuccess()) {
					// A missing or null field fails here with Missing field "name", where
					// DataFixerUpper's field decoder reports No key name in the input.
					return DataResult.error(() -> "Missing field \"" + name + "\"");
				}
				return prefixError(self.parse(ops, value.getOrThrow()), "Field \"" + name + "\"");
			}

			@Override
			public <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> into) {
				return encodeField(self, name, input, ops, into);
			}
		};
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
				return self.encodeStart(ops, from.apply(input));
			}

			@Override
			public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
				return self.parse(ops, input).flatMap(a -> {
					DataResult<? extends S> result = to.apply(a);
					return result.map(s -> s);
				});
			}
		};
	}

	private static <A, T> DataResult<Map<T, T>> encodeField(Codec<A> codec, String name, A input, DynamicOps<T> ops, Map<T, T> into) {
		DataResult<T> value = codec.encodeStart(ops, input);
		if (!value.isSuccess()) {
			return prefixError(value, "Field \"" + name + "\"");
		}
		into.put(ops.createString(name), value.getOrThrow());
		return DataResult.success(into);
	}

	private static <R, X> DataResult<R> prefixError(DataResult<X> result, String prefix) {
		if (result.isSuccess()) {
			@SuppressWarnings("unchecked")
			DataResult<R> same = (DataResult<R>) result;
			return same;
		}
		String message = result.errorMessage().orElseThrow();
		return DataResult.error(() -> prefix + ": " + message);
	}
}
