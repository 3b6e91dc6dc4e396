/*
 * Builds the container menu for a shop block from open data carrying the block position and
 * whether the viewer is the owner. Only owners get a 3x9 grid of stock slots, placed before the
 * player inventory slots, and only they can shift-click items between the two ranges. The menu
 * stays valid while the player is within 8 blocks of the block centre and a ShopBlockEntity still
 * sits at that position.
 */
package net.beltarel.commerce.menu;

import net.beltarel.commerce.block.entity.ShopBlockEntity;
import net.beltarel.commerce.registry.ModMenus;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ShopMenu extends AbstractContainerMenu {

    /**
     * Layout constants in GUI pixels; each slot sits 18 pixels from its neighbour, counting from
     * these origins.
     */
    public static final int WIDTH = 230, HEIGHT = 236;
    public static final int STOCK_X = 35, STOCK_Y = 86, INV_X = 35, INV_Y = 154;

    /** Sent on open. */
    public record OpenData(BlockPos pos, boolean owner) {
        /**
         * Writes the position, then the owner flag, and decodes them in the same order to rebuild
         * OpenData.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenData> STREAM_CODEC =
                StreamCodec.composite(BlockPos.STREAM_CODEC, OpenData::pos,
                        ByteBufCodecs.BOOL, OpenData::owner, OpenData::new);
    }

    public final OpenData open;
    private final Container stock;

    /**
     * Builds the menu from open data alone, backing stock with a new empty SimpleContainer of
     * ShopBlockEntity.SLOTS slots.
     */
    public ShopMenu(int id, Inventory inventory, OpenData open) {
        this(id, inventory, new SimpleContainer(ShopBlockEntity.SLOTS), open);
    }

    public ShopMenu(int id, Inventory inventory, Container stock, OpenData open) {
        super(ModMenus.SHOP, id);
        this.open = open;
        this.stock = stock;
        // Non-owners get no stock slots, so their slot list holds only the player inventory; the
        // size check and startOpen run only here, matching stopOpen in removed.
        if (open.owner()) {
            checkContainerSize(stock, ShopBlockEntity.SLOTS);
            stock.startOpen(inventory.player);
            // Container index c + r * 9 fills rows left to right; for example r = 1, c = 2 is
            // container slot 11, drawn at x = 35 + 36 = 71, y = 86 + 18 = 104.
            for (int r = 0; r < 3; r++)
                for (int c = 0; c < 9; c++)
                    this.addSlot(new Slot(stock, c + r * 9, STOCK_X + c * 18, STOCK_Y + r * 18));
        }
        // Player inventory slots follow any stock slots.
        addStandardInventorySlots(inventory, INV_X, INV_Y);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Without stock slots the index ranges below would not match the slot list, so non-owners
        // get no shift-click transfer.
        if (!open.owner()) {
            return ItemStack.EMPTY;
        }
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // From a stock slot the stack moves into the player range, filling from the end; from a
        // player slot it moves into the stock range from its start.
        if (index < ShopBlockEntity.SLOTS) {
            if (!this.moveItemStackTo(stack, ShopBlockEntity.SLOTS, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!this.moveItemStackTo(stack, 0, ShopBlockEntity.SLOTS, false)) {
            return ItemStack.EMPTY;
        }
        // moveItemStackTo shrinks stack in place: an emptied slot is cleared, a partial move only
        // marks the slot changed, and the copy of the original stack is returned.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // A squared distance under 64 keeps the player within 8 blocks of the block centre; the
        // block entity check ends the menu once the shop is gone.
        return player.distanceToSqr(Vec3.atCenterOf(open.pos())) < 64
                && player.level().getBlockEntity(open.pos()) instanceof ShopBlockEntity;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Pairs with startOpen in the constructor, which ran only for owners.
        if (open.owner()) {
            stock.stopOpen(player);
        }
    }
}
