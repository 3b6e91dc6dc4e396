/*
 * Creates the mod's blocks with their block items when the class loads. Each static field calls
 * register, which builds the block's key from Commerce.id. It hands the factory properties already
 * carrying that key and strength 2.0, registers the block, and then registers a BlockItem under
 * the same name. Static fields initialise in declaration order, so registration follows the order
 * of the fields. Calling init is what triggers it.
 */
package net.beltarel.commerce.registry;

import java.util.function.Function;

import net.beltarel.commerce.Commerce;
import net.beltarel.commerce.block.ShopCounterBlock;
import net.beltarel.commerce.block.TerminalBlock;
import net.beltarel.commerce.block.TickerBoardBlock;
import net.beltarel.commerce.menu.AtmMenu;
import net.beltarel.commerce.menu.ExchangeMenu;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Blocks — the two terminals, the ticker board and the shop counter — each with its block item. */
public final class ModBlocks {

    private ModBlocks() {
    }

    /**
     * Every block gets the same strength. A block that needs other properties must take them in
     * its factory.
     */
    private static <T extends Block> T register(String name, Function<BlockBehaviour.Properties, T> factory) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Commerce.id(name));
        // setId puts the registry key on the properties before the factory builds the block, so
        // the block and the key match.
        T block = Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(BlockBehaviour.Properties.of().setId(key).strength(2.0f)));
        // The block item carries the block's name, so the creative tab and inventories show it.
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, Commerce.id(name));
        Registry.register(BuiltInRegistries.ITEM, itemKey,
                new BlockItem(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix()));
        return block;
    }

    /**
     * The terminals differ only in their menu factory, and each is passed as a constructor
     * reference.
     */
    public static final TerminalBlock BANK_TERMINAL = register("bank_terminal", p -> new TerminalBlock(AtmMenu::new, p));
    public static final TerminalBlock STOCK_TERMINAL = register("stock_terminal", p -> new TerminalBlock(ExchangeMenu::new, p));
    public static final TickerBoardBlock TICKER_BOARD = register("ticker_board", TickerBoardBlock::new);
    public static final ShopCounterBlock SHOP_COUNTER = register("shop_counter", ShopCounterBlock::new);

    /**
     * Empty on purpose: calling it loads the class so the static registrations run.
     */
    public static void init() {
    }
}
