// Stand-in for Minecraft's BlockEntity (the game is not served here): only what this project calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected @Nullable Level level;
	protected final BlockPos worldPosition;
	private BlockState blockState;
	private boolean removed;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.worldPosition = pos;
		this.blockState = state;
	}

	public BlockEntityType<?> getType() { return type; }

	public @Nullable Level getLevel() { return level; }

	public void setLevel(Level level) { this.level = level; }

	public BlockPos getBlockPos() { return worldPosition; }

	public BlockState getBlockState() { return blockState; }

	public void setBlockState(BlockState state) { this.blockState = state; }

	/**
	 * Does nothing here, whereas Minecraft marks the chunk holding this block entity as needing to
	 * be saved.
	 */
	public void setChanged() {}

	public boolean isRemoved() { return removed; }

	public void setRemoved() { removed = true; }

	protected void loadAdditional(ValueInput input) {}

	protected void saveAdditional(ValueOutput output) {}

	/**
	 * Minecraft also reads data components here; this stub only calls loadAdditional.
	 */
	public final void loadWithComponents(ValueInput input) { loadAdditional(input); }

	public final void saveWithoutMetadata(ValueOutput output) { saveAdditional(output); }

	public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() { return null; }

	public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

	/** Runs while the block is being removed, before the block entity goes. */
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {}
}
