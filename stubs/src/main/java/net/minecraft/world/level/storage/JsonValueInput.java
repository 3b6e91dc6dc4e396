// Part of the stand-in for Minecraft (the game is not served here): block entity data read back from
// a JSON object, where the game reads NBT.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

public class JsonValueInput implements ValueInput {
	private final JsonObject json;

	public JsonValueInput(JsonObject json) { this.json = json; }

	@Override
	public <T> Optional<T> read(String key, Codec<T> codec) {
		return json.has(key) ? codec.parse(JsonOps.INSTANCE, json.get(key)).result() : Optional.empty();
	}

	@Override
	public long getLongOr(String key, long fallback) {
		JsonElement e = json.get(key);
		return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsLong() : fallback;
	}

	@Override
	public String getStringOr(String key, String fallback) {
		JsonElement e = json.get(key);
		return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() ? e.getAsString() : fallback;
	}
}
