/*
 * Places a shop counter whose ShopBlockEntity does the trading. The server player who places it
 * becomes the owner through setOwner, and using it on the server opens the entity as the menu.
 */
package net.beltarel.commerce.block;

import net.beltarel.commerce.block.entity.ShopBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** A shop counter: holds the {@link ShopBlockEntity}, which is also its menu provider. */
public class ShopCounterBlock extends Block implements EntityBlock {

    public ShopCounterBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ShopBlockEntity(pos, state);
    }

    /**
     * Only a placing ServerPlayer sets an owner. Other placers, and client-side calls, leave the
     * counter unowned.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The player who places the counter owns it.
        if (placer instanceof ServerPlayer player && level.getBlockEntity(pos) instanceof ShopBlockEntity shop) shop.setOwner(player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The menu is opened only on the server. The client side still returns SUCCESS without
        // opening anything.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ShopBlockEntity shop) player.openMenu(shop);
        return InteractionResult.SUCCESS;
    }
}
