/*
 * Block entity for the ticker board; it stores no data and only ties a position and state to the
 * registered TICKER_BOARD type.
 */
package net.beltarel.commerce.block.entity;

import net.beltarel.commerce.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TickerBoardBlockEntity extends BlockEntity {
    public TickerBoardBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TICKER_BOARD, pos, state);
    }
}
