/*
 * Registers the mod's two block entity types, each tied to one block from ModBlocks. The fields
 * are filled by the static initializer in declaration order, so calling the empty init() is enough
 * to force both registrations.
 */
package net.beltarel.commerce.registry;

import net.beltarel.commerce.Commerce;
import net.beltarel.commerce.block.entity.ShopBlockEntity;
import net.beltarel.commerce.block.entity.TickerBoardBlockEntity;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Block entities. */
public final class ModBlockEntities {

    private ModBlockEntities() {
    }

    public static final BlockEntityType<TickerBoardBlockEntity> TICKER_BOARD = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            Commerce.id("ticker_board"),
            FabricBlockEntityTypeBuilder.create(TickerBoardBlockEntity::new, ModBlocks.TICKER_BOARD).build());

    /**
     * Registered under the id shop_counter, which matches the block's name rather than the field's
     * name.
     */
    public static final BlockEntityType<ShopBlockEntity> SHOP = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            Commerce.id("shop_counter"),
            FabricBlockEntityTypeBuilder.create(ShopBlockEntity::new, ModBlocks.SHOP_COUNTER).build());

    public static void init() {
    }
}
