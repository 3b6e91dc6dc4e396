// Stand-in for DataFixerUpper's JsonOps (the real library is not served here): only what this project calls.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
	/**
	 * Only this plain instance exists here; DataFixerUpper's JsonOps also offers a COMPRESSED
	 * instance.
	 */
	public static final JsonOps INSTANCE = new JsonOps();

	protected JsonOps() {
	}

	@Override
	public JsonElement empty() {
		return JsonNull.INSTANCE;
	}

	@Override
	public JsonElement createString(String value) {
		return new JsonPrimitive(value);
	}

	@Override
	public JsonElement createNumeric(Number value) {
		return new JsonPrimitive(value);
	}

	@Override
	public JsonElement createList(Stream<JsonElement> input) {
		JsonArray array = new JsonArray();
		input.forEach(array::add);
		return array;
	}

	@Override
	public JsonElement createMap(Map<JsonElement, JsonElement> map) {
		JsonObject object = new JsonObject();
		for (Map.Entry<JsonElement, JsonElement> entry : map.entrySet()) {
			JsonElement key = entry.getKey();
			if (!key.isJsonPrimitive() || !key.getAsJsonPrimitive().isString()) {
				throw new IllegalArgumentException("Map key is not a string: " + key);
			}
			object.add(key.getAsString(), entry.getValue());
		}
		return object;
	}

	@Override
	public DataResult<String> getStringValue(JsonElement input) {
		if (input != null && input.isJsonPrimitive() && input.getAsJsonPrimitive().isString()) {
			return DataResult.success(input.getAsString());
		}
		return DataResult.error(() -> "Not a string: " + input);
	}

	@Override
	public DataResult<Number> getNumberValue(JsonElement input) {
		if (input != null && input.isJsonPrimitive() && input.getAsJsonPrimitive().isNumber()) {
			return DataResult.success(input.getAsNumber());
		}
		// A JSON boolean is not a number here, whereas DataFixerUpper's JsonOps reads true as 1
		// and false as 0.
		return DataResult.error(() -> "Not a number: " + input);
	}

	@Override
	public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
		if (input != null && input.isJsonArray()) {
			List<JsonElement> list = new ArrayList<>();
			input.getAsJsonArray().forEach(list::add);
			return DataResult.success(list.stream());
		}
		return DataResult.error(() -> "Not a list: " + input);
	}

	@Override
	public DataResult<JsonElement> get(JsonElement input, String key) {
		if (input == null || !input.isJsonObject()) {
			return DataResult.error(() -> "Not a map: " + input);
		}
		JsonElement value = input.getAsJsonObject().get(key);
		if (value == null || value.isJsonNull()) {
			return DataResult.error(() -> "No key " + key + " in " + input);
		}
		return DataResult.success(value);
	}

	@Override
	public DataResult<Stream<Map.Entry<JsonElement, JsonElement>>> getMapEntries(JsonElement input) {
		if (input == null || !input.isJsonObject()) {
			return DataResult.error(() -> "Not a map: " + input);
		}
		List<Map.Entry<JsonElement, JsonElement>> entries = new ArrayList<>();
		for (Map.Entry<String, JsonElement> entry : input.getAsJsonObject().entrySet()) {
			entries.add(Map.entry(new JsonPrimitive(entry.getKey()), entry.getValue()));
		}
		return DataResult.success(entries.stream());
	}

	@Override
	public String toString() {
		return "JSON";
	}
}
