// Stand-in for Minecraft's ClientLevel (the game is not served here): the client's view of the level,
// read from the server's level in-process.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class ClientLevel extends Level {
	private final ServerLevel server;
	private final RandomSource random = RandomSource.create();

	public ClientLevel(ServerLevel server) { this.server = server; }

	@Override
	public boolean isClientSide() { return true; }

	@Override
	public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }

	/**
	 * Block changes are dropped and report false, while the game's client level updates its own
	 * copy of the chunk.
	 */
	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) { return false; }

	@Override
	public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return server.getBlockEntity(pos); }

	@Override
	public long getGameTime() { return server.getGameTime(); }

	@Override
	public RandomSource getRandom() { return random; }

	@Override
	public boolean addFreshEntity(Entity entity) { return false; }

	@Override
	public @Nullable MinecraftServer getServer() { return null; }
}
