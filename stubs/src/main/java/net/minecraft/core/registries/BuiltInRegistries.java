// Stand-in for Minecraft's BuiltInRegistries (the game is not served here): only what this project calls.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
	private BuiltInRegistries() {}

	public static final Registry<Item> ITEM = new MappedRegistry<>("item", Identifier.withDefaultNamespace("air"));
	public static final Registry<Block> BLOCK = new MappedRegistry<>("block", Identifier.withDefaultNamespace("air"));
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>("block entity type", null);
	public static final Registry<MenuType<?>> MENU = new MappedRegistry<>("menu", null);
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new MappedRegistry<>("data component type", null);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>("creative tab", null);
}
