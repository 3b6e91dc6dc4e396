/*
 * Registers one creative tab and lists its contents. Items and blocks are referenced only inside
 * lambdas, so ModItems and ModBlocks need not be loaded when the tab itself is registered.
 */
package net.beltarel.commerce.registry;

import net.beltarel.commerce.Commerce;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** Creative tab. */
public final class ModTab {

    private ModTab() {
    }

    /**
     * The title is a translation key, and the icon supplier builds a gold coin stack on demand.
     */
    public static final CreativeModeTab TAB = Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            Commerce.id("commerce"),
            FabricCreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.commerce"))
                    .icon(() -> new ItemStack(ModItems.GOLD_COIN))
                    .displayItems((params, output) -> {
                        // Entries appear in the tab in the order they are accepted: coins by
                        // rising tier, then the card, then the four blocks. The blocks are
                        // accepted as item-like values and show in their item forms.
                        output.accept(ModItems.COPPER_COIN);
                        output.accept(ModItems.SILVER_COIN);
                        output.accept(ModItems.GOLD_COIN);
                        output.accept(ModItems.PLATINUM_COIN);
                        output.accept(ModItems.BANK_CARD);
                        output.accept(ModBlocks.BANK_TERMINAL);
                        output.accept(ModBlocks.STOCK_TERMINAL);
                        output.accept(ModBlocks.TICKER_BOARD);
                        output.accept(ModBlocks.SHOP_COUNTER);
                    })
                    .build());

    public static void init() {
    }
}
