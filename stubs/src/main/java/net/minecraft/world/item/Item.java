// Stand-in for Minecraft's Item (the game is not served here): only what this project calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

public class Item implements ItemLike {
	/** Block items by their block, filled as block items are made. */
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

	private final int maxStackSize;
	private final String descriptionId;

	public Item(Properties properties) {
		if (properties.id == null) throw new IllegalStateException("Item id not set");
		this.maxStackSize = properties.maxStackSize;
		this.descriptionId = (properties.blockPrefix ? "block." : "item.") + properties.id.identifier().getNamespace()
			+ "." + properties.id.identifier().getPath().replace('/', '.');
	}

	@Override
	public Item asItem() { return this; }

	public String getDescriptionId() { return descriptionId; }

	public Component getName(ItemStack stack) { return Component.translatable(descriptionId); }

	public int getDefaultMaxStackSize() { return maxStackSize; }

	public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag) {
	}

	@Override
	public String toString() { return descriptionId; }

	public interface TooltipContext {
		TooltipContext EMPTY = new TooltipContext() {};
	}

	public static class Properties {
		private @Nullable ResourceKey<Item> id;
		private int maxStackSize = 64;
		private boolean blockPrefix;

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties stacksTo(int max) {
			this.maxStackSize = max;
			return this;
		}

		/**
		 * The rarity is dropped, so names show no rarity colour, unlike the game.
		 */
		public Properties rarity(Rarity rarity) { return this; }

		public Properties useBlockDescriptionPrefix() {
			this.blockPrefix = true;
			return this;
		}
	}
}
