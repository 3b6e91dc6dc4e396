// Part of the stand-in for Minecraft (the game is not served here): block entity data written into a
// JSON object, where the game writes NBT.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import org.jspecify.annotations.Nullable;

public class JsonValueOutput implements ValueOutput {
	public final JsonObject json = new JsonObject();

	@Override
	public <T> void store(String key, Codec<T> codec, T value) {
		json.add(key, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow());
	}

	@Override
	public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
		if (value != null) store(key, codec, value);
	}

	@Override
	public void putLong(String key, long value) { json.addProperty(key, value); }

	@Override
	public void putString(String key, String value) { json.addProperty(key, value); }
}
