// Stand-in for Minecraft's DataComponentPatch (the game is not served here): the components a stack
// carries beyond its item's defaults.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<DataComponentType<?>, Object> map) {
	public boolean isEmpty() { return map.isEmpty(); }
}
