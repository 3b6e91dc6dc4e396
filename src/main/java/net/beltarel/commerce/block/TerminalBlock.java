/*
 * Opens a terminal menu when the block is used without an item, on the server side only. The
 * MenuFactory given at construction decides which menu is built. The block's position travels two
 * ways: into the server menu through createMenu, and to the client as opening data from
 * getScreenOpeningData. That lets both sides bind to the same block.
 */
package net.beltarel.commerce.block;

import net.beltarel.commerce.menu.TerminalMenu;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A terminal (bank or exchange): using it opens its menu, bound to the block's position, which is
 * also what the client receives to build its copy of the menu.
 */
public class TerminalBlock extends Block {

    /** Builds the terminal's menu, as AtmMenu's and ExchangeMenu's constructors do. */
    public interface MenuFactory {
        TerminalMenu create(int containerId, Inventory inventory, BlockPos pos);
    }

    /**
     * Set once per block instance, so each registered terminal block always opens the same kind of
     * menu.
     */
    private final MenuFactory menu;

    public TerminalBlock(MenuFactory menu, Properties properties) {
        super(properties);
        this.menu = menu;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide()) {
            player.openMenu(new ExtendedMenuProvider<BlockPos>() {
                @Override
                public BlockPos getScreenOpeningData(ServerPlayer p) {
                    // This position is what the client receives to build its own copy of the menu.
                    return pos;
                }

                @Override
                public Component getDisplayName() {
                    // getName resolves to the enclosing block's name, so the screen title is the
                    // terminal's name.
                    return getName();
                }

                @Override
                public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player p) {
                    // The server's menu is built with the same factory and position that the
                    // client gets.
                    return menu.create(containerId, inventory, pos);
                }
            });
        }
        return InteractionResult.SUCCESS;
    }
}
