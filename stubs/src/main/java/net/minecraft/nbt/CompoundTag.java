// Stand-in for Minecraft's CompoundTag (the game is not served here): only what this project calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void putString(String key, String value) { values.put(key, value); }

	/**
	 * Prints a Java map, not SNBT.
	 */
	@Override
	public String toString() { return values.toString(); }
}
