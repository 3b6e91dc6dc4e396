// Stand-in for Minecraft's ServerLevel (the game is not served here): blocks and block entities by
// position, the game time and the world clock, and item drops, which are printed as they land.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private final RandomSource random = RandomSource.create();
	private long gameTime, clockTime;

	public ServerLevel(MinecraftServer server) { this.server = server; }

	@Override
	public boolean isClientSide() { return false; }

	@Override
	public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

	/**
	 * The flags are ignored and no neighbours are updated; this always returns true, where the
	 * game's setBlock returns false when nothing changed.
	 */
	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (state.isAir()) {
			blocks.remove(pos);
			BlockEntity old = blockEntities.remove(pos);
			if (old != null) old.setRemoved();
			return true;
		}
		blocks.put(pos, state);
		BlockEntity be = blockEntities.get(pos);
		if (be != null && be.getType().isValid(state)) {
			be.setBlockState(state);
		} else if (state.getBlock() instanceof EntityBlock eb) {
			be = eb.newBlockEntity(pos, state);
			if (be != null) {
				be.setLevel(this);
				blockEntities.put(pos, be);
			}
		}
		return true;
	}

	/** Breaks a block: its block entity's removal effects run first (spilling contents). */
	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		// dropBlock is ignored, so the block itself never drops, only what its block entity
		// spills; in the game a true value drops the block's loot.
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		BlockEntity be = blockEntities.get(pos);
		if (be != null) be.preRemoveSideEffects(pos, state);
		return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}

	@Override
	public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

	public Map<BlockPos, BlockState> blocks() { return blocks; }

	@Override
	public long getGameTime() { return gameTime; }

	public void setGameTime(long t) { gameTime = t; }

	/** The overworld's clock: a day is 24000, and it can be set apart from the game time. */
	public long getOverworldClockTime() { return clockTime; }

	public void setOverworldClockTime(long t) { clockTime = t; }

	public void tick() {
		gameTime++;
		clockTime++;
	}

	@Override
	public RandomSource getRandom() { return random; }

	/**
	 * The entity is only printed and never kept in the level, unlike the game, which adds it to
	 * the world.
	 */
	@Override
	public boolean addFreshEntity(Entity entity) {
		if (entity instanceof ItemEntity item) {
			System.out.printf(java.util.Locale.ROOT, "[drop] %d x %s at %.1f %.1f %.1f%n", item.getItem().getCount(),
				item.getItem().getHoverName().getString(), item.getX(), item.getY(), item.getZ());
		}
		return true;
	}

	@Override
	public MinecraftServer getServer() { return server; }
}
