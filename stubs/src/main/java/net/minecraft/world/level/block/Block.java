// Stand-in for Minecraft's Block (the game is not served here): only what this project calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.jspecify.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
	private final StateDefinition<Block, BlockState> stateDefinition;
	private final String descriptionId;
	private BlockState defaultState;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		if (properties.id() == null) throw new IllegalStateException("Block id not set");
		// Unlike the game and Item here, a slash in the path stays a slash instead of becoming a
		// dot.
		descriptionId = "block." + properties.id().identifier().getNamespace() + "." + properties.id().identifier().getPath();
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		createBlockStateDefinition(builder);
		stateDefinition = builder.create();
		defaultState = stateDefinition.any();
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
	}

	protected final void registerDefaultState(BlockState state) { defaultState = state; }

	public final BlockState defaultBlockState() { return defaultState; }

	public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

	public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
	}

	public String getDescriptionId() { return descriptionId; }

	public MutableComponent getName() { return Component.translatable(descriptionId); }

	@Override
	public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }

	@Override
	public String toString() { return "Block{" + descriptionId + "}"; }
}
