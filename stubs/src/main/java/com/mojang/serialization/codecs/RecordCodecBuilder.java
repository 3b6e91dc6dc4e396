// Stand-in for DataFixerUpper's RecordCodecBuilder (the real library is not served here): only what this project calls.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
	private final Function<O, F> getter;
	private final MapCodec<F> codec;

	private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
		this.getter = getter;
		this.codec = codec;
	}

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
		return new RecordCodecBuilder<>(getter, codec);
	}

	public static <O> Codec<O> create(Function<Instance<O>, ? extends App<O>> builder) {
		App<O> app = builder.apply(new Instance<>());
		return app.codec.codec();
	}

	// The finished record description: a MapCodec over all grouped fields.
	public static final class App<O> {
		private final MapCodec<O> codec;

		private App(MapCodec<O> codec) {
			this.codec = codec;
		}
	}

	public static final class Instance<O> {
		private Instance() {
		}

		/**
		 * Only two-field groups exist here; DataFixerUpper's Instance.group takes from one up to
		 * sixteen fields.
		 */
		public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
			return new P2<>(List.of(f1, f2));
		}
	}

	public static final class P2<O, F1, F2> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		private P2(List<RecordCodecBuilder<O, ?>> fields) {
			this.fields = fields;
		}

		@SuppressWarnings("unchecked")
		public App<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
			return build(fields, v -> constructor.apply((F1) v[0], (F2) v[1]));
		}
	}

	private static <O> App<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
		return new App<>(new MapCodec<O>() {
			@Override
			public <T> DataResult<O> decode(DynamicOps<T> ops, T input) {
				Object[] values = new Object[fields.size()];
				List<String> errors = new ArrayList<>();
				for (int i = 0; i < fields.size(); i++) {
					DataResult<?> value = fields.get(i).codec.decode(ops, input);
					if (value.isSuccess()) {
						values[i] = value.getOrThrow();
					} else {
						errors.add(value.errorMessage().orElseThrow());
					}
				}
				if (!errors.isEmpty()) {
					return DataResult.error(() -> String.join("; ", errors));
				}
				return DataResult.success(constructor.apply(values));
			}

			@Override
			public <T> DataResult<Map<T, T>> encode(O input, DynamicOps<T> ops, Map<T, T> into) {
				for (RecordCodecBuilder<O, ?> field : fields) {
					DataResult<Map<T, T>> result = encodeField(field, input, ops, into);
					if (!result.isSuccess()) {
						return result;
					}
				}
				return DataResult.success(into);
			}
		});
	}

	private static <O, F, T> DataResult<Map<T, T>> encodeField(RecordCodecBuilder<O, F> field, O input, DynamicOps<T> ops, Map<T, T> into) {
		return field.codec.encode(field.getter.apply(input), ops, into);
	}
}
