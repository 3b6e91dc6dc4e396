/*
 * Opens a slotless terminal menu of the ATM menu type, bound to the given block position.
 */
package net.beltarel.commerce.menu;

import net.beltarel.commerce.registry.ModMenus;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

/** Bank terminal. */
public class AtmMenu extends TerminalMenu {

    public AtmMenu(int id, Inventory inventory, BlockPos pos) {
        super(ModMenus.ATM, id, pos);
    }
}
