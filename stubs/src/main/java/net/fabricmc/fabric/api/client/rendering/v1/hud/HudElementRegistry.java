// Stand-in for Fabric API's HudElementRegistry (not served here): the HUD's added elements in order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

	private HudElementRegistry() {}

	public static void addLast(Identifier id, HudElement element) { ELEMENTS.put(id, element); }

	/**
	 * This stub adds this getter, which Fabric's registry does not have; it returns the live map,
	 * not a copy.
	 */
	public static Map<Identifier, HudElement> elements() { return ELEMENTS; }
}
