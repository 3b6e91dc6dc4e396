/*
 * Registers three menu types whose opening carries extra data from server to client: a block
 * position for the first two and ShopMenu.OpenData for the shop. The client decodes that data with
 * the given stream codec and hands it to the menu constructor.
 */
package net.beltarel.commerce.registry;

import net.beltarel.commerce.Commerce;
import net.beltarel.commerce.menu.AtmMenu;
import net.beltarel.commerce.menu.ExchangeMenu;
import net.beltarel.commerce.menu.ShopMenu;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;

/** Menu types. */
public final class ModMenus {

    private ModMenus() {
    }

    /**
     * BlockPos.STREAM_CODEC.cast() changes only the codec's buffer type so it fits
     * ExtendedMenuType. The ids bank_terminal and stock_terminal differ from the field names.
     */
    public static final MenuType<AtmMenu> ATM = Registry.register(
            BuiltInRegistries.MENU,
            Commerce.id("bank_terminal"),
            new ExtendedMenuType<>((syncId, inv, pos) -> new AtmMenu(syncId, inv, pos), BlockPos.STREAM_CODEC.cast()));

    public static final MenuType<ExchangeMenu> EXCHANGE = Registry.register(
            BuiltInRegistries.MENU,
            Commerce.id("stock_terminal"),
            new ExtendedMenuType<>((syncId, inv, pos) -> new ExchangeMenu(syncId, inv, pos), BlockPos.STREAM_CODEC.cast()));

    public static final MenuType<ShopMenu> SHOP = Registry.register(
            BuiltInRegistries.MENU,
            Commerce.id("shop_counter"),
            new ExtendedMenuType<>((syncId, inv, data) -> new ShopMenu(syncId, inv, data), ShopMenu.OpenData.STREAM_CODEC));

    public static void init() {
    }
}
