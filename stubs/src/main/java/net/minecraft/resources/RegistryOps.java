// Stand-in for Minecraft's RegistryOps (the game is not served here): serialization ops that may
// look up registries; here every registry is global, so it only hands on to the wrapped ops.
package net.minecraft.resources;

import java.util.Map;
import java.util.stream.Stream;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class RegistryOps<T> implements DynamicOps<T> {
	private final DynamicOps<T> delegate;

	public RegistryOps(DynamicOps<T> delegate) { this.delegate = delegate; }

	@Override public T empty() { return delegate.empty(); }
	@Override public T createString(String value) { return delegate.createString(value); }
	@Override public T createNumeric(Number value) { return delegate.createNumeric(value); }
	@Override public T createList(Stream<T> values) { return delegate.createList(values); }
	@Override public T createMap(Map<T, T> map) { return delegate.createMap(map); }
	@Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
	@Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
	@Override public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
	@Override public DataResult<T> get(T input, String key) { return delegate.get(input, key); }
	@Override public DataResult<Stream<Map.Entry<T, T>>> getMapEntries(T input) { return delegate.getMapEntries(input); }
}
