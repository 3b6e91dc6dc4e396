// Stand-in for Minecraft's BlockStateProperties (the game is not served here): only what this project uses.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
	private BlockStateProperties() {}

	public static final EnumProperty<Direction> HORIZONTAL_FACING = EnumProperty.create("facing", Direction.class,
		Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
}
