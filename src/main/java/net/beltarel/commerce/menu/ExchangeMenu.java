/*
 * Slotless terminal menu of the exchange menu type, bound to a block position and holding a ticker
 * string that starts empty.
 */
package net.beltarel.commerce.menu;

import net.beltarel.commerce.registry.ModMenus;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/** Broker terminal. */
public class ExchangeMenu extends TerminalMenu {

    /** Selected ticker. */
    public String selected = "";

    public ExchangeMenu(int id, Inventory inventory, BlockPos pos) {
        super(ModMenus.EXCHANGE, id, pos);
    }
}
