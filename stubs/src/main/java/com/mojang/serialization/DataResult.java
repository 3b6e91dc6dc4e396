// Stand-in for DataFixerUpper's DataResult (the real library is not served here): only what this project calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
	private final R value;
	/**
	 * A result is an error exactly when message is set; there is no partial result or lifecycle
	 * here, unlike DataFixerUpper's DataResult.
	 */
	private final Supplier<String> message;

	private DataResult(R value, Supplier<String> message) {
		this.value = value;
		this.message = message;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	public static <R> DataResult<R> error(Supplier<String> message) {
		return new DataResult<>(null, message == null ? () -> "Unknown error" : message);
	}

	public boolean isSuccess() {
		return message == null;
	}

	public Optional<R> result() {
		return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
	}

	public Optional<String> errorMessage() {
		return isSuccess() ? Optional.empty() : Optional.of(message.get());
	}

	public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
		return isSuccess() ? success(function.apply(value)) : error(message);
	}

	public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
		return isSuccess() ? function.apply(value) : error(message);
	}

	public R getOrThrow() {
		if (!isSuccess()) {
			throw new IllegalStateException(message.get());
		}
		return value;
	}

	@Override
	public String toString() {
		return isSuccess() ? "DataResult.success[" + value + "]" : "DataResult.error[" + message.get() + "]";
	}
}
