/*
 * Base for slotless menus tied to a block position: shift-click moves nothing, and the menu stays
 * open while the player is within 8 blocks of the block centre and the block there is not air.
 */
package net.beltarel.commerce.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Menu without slots, bound to a block position. */
public abstract class TerminalMenu extends AbstractContainerMenu {

    public final BlockPos pos;

    protected TerminalMenu(MenuType<?> type, int id, BlockPos pos) {
        super(type, id);
        this.pos = pos;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // With no slots there is nothing to move, so shift-click always yields an empty stack.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return player.distanceToSqr(Vec3.atCenterOf(pos)) < 64
                && !player.level().getBlockState(pos).isAir();
    }
}
