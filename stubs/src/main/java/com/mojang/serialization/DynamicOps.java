// Stand-in for DataFixerUpper's DynamicOps (the real library is not served here): only what this project calls.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();

	T createString(String value);

	T createNumeric(Number value);

	default T createInt(int value) {
		return createNumeric(value);
	}

	T createList(Stream<T> input);

	T createMap(Map<T, T> map);

	DataResult<String> getStringValue(T input);

	DataResult<Number> getNumberValue(T input);

	DataResult<Stream<T>> getStream(T input);

	DataResult<T> get(T input, String key);

	DataResult<Stream<Map.Entry<T, T>>> getMapEntries(T input);
}
