// Stand-in for Minecraft's Items (the game is not served here): air and the vanilla items the mod's
// default config trades.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
	private Items() {}

	public static final Item AIR = register("air");
	public static final Item WHEAT = register("wheat");
	public static final Item BREAD = register("bread");
	public static final Item POTATO = register("potato");
	public static final Item CARROT = register("carrot");
	public static final Item BEEF = register("beef");
	public static final Item PORKCHOP = register("porkchop");
	public static final Item LEATHER = register("leather");
	/**
	 * Wool, log and cobblestone are plain items here, with item. names and no block; in the game
	 * they are block items named as their blocks.
	 */
	public static final Item WHITE_WOOL = register("white_wool");
	public static final Item OAK_LOG = register("oak_log");
	public static final Item COBBLESTONE = register("cobblestone");
	public static final Item COAL = register("coal");
	public static final Item IRON_INGOT = register("iron_ingot");
	public static final Item COPPER_INGOT = register("copper_ingot");
	public static final Item GOLD_INGOT = register("gold_ingot");
	public static final Item REDSTONE = register("redstone");
	public static final Item LAPIS_LAZULI = register("lapis_lazuli");
	public static final Item EMERALD = register("emerald");
	public static final Item DIAMOND = register("diamond");
	public static final Item GUNPOWDER = register("gunpowder");

	private static Item register(String name) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
	}
}
