// Stand-in for Minecraft's BlockEntityRenderState (the game is not served here): what a block entity
// renderer takes from its block entity before drawing.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
	public BlockPos blockPos = new BlockPos(0, 0, 0);
	public BlockState blockState;
}
