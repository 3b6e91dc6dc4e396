// Stand-in for Minecraft's BlockBehaviour (the game is not served here): only what this project calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) { this.properties = properties; }

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		return InteractionResult.PASS;
	}

	public static class Properties {
		@Nullable ResourceKey<Block> id;

		public static Properties of() { return new Properties(); }

		public Properties setId(ResourceKey<Block> id) {
			this.id = id;
			return this;
		}

		public @Nullable ResourceKey<Block> id() { return id; }

		/**
		 * The value is ignored in this stub; Minecraft sets the block's hardness and blast
		 * resistance from it.
		 */
		public Properties strength(float strength) { return this; }
	}
}
