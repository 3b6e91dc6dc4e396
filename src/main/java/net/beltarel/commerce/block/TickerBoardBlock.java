/*
 * Adds a horizontal FACING state to the block and sets it at placement so the board looks back at
 * its placer. It also supplies the TickerBoardBlockEntity its renderer draws. FACING must be
 * declared in createBlockStateDefinition before any state can carry a value for it.
 */
package net.beltarel.commerce.block;

import net.beltarel.commerce.block.entity.TickerBoardBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * A ticker board: faces the player who places it ({@link HorizontalDirectionalBlock#FACING}, which the
 * renderer reads), and holds the block entity its renderer is registered for.
 */
public class TickerBoardBlock extends Block implements EntityBlock {

    public TickerBoardBlock(Properties properties) {
        super(properties);
        // Blocks that are not placed by a player keep this north default.
        registerDefaultState(defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, setting FACING on a state would fail because the property would not be
        // part of the block's states.
        builder.add(HorizontalDirectionalBlock.FACING);
    }

    /**
     * For example, a placer looking south gets a board facing north, that is, toward them.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The face turns back toward the placer.
        return defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TickerBoardBlockEntity(pos, state);
    }
}
