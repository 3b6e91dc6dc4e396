// Stand-in for Minecraft's Level (the game is not served here): only what this project calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public abstract class Level {
	public abstract boolean isClientSide();

	public abstract BlockState getBlockState(BlockPos pos);

	public abstract boolean setBlock(BlockPos pos, BlockState state, int flags);

	public abstract @Nullable BlockEntity getBlockEntity(BlockPos pos);

	public abstract long getGameTime();

	public abstract RandomSource getRandom();

	public abstract boolean addFreshEntity(Entity entity);

	public abstract @Nullable MinecraftServer getServer();

	/** Sounds are not played by the stand-in. */
	public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
	}

	/** Clients read blocks from the server's level in-process, so no update needs sending. */
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	/**
	 * Always the built-in registries; the game's level answers with the registries of its server
	 * or connection.
	 */
	public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }
}
