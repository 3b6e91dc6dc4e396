// Stand-in for Minecraft's CreativeModeTab (the game is not served here): only what this project calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
	private final Component displayName;
	private final Supplier<ItemStack> icon;
	private final DisplayItemsGenerator generator;
	private List<ItemStack> displayItems = List.of();

	private CreativeModeTab(Component displayName, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
		this.displayName = displayName;
		this.icon = icon;
		this.generator = generator;
	}

	public Component getDisplayName() { return displayName; }

	/**
	 * Calls the supplier each time; the game calls it once and keeps the stack.
	 */
	public ItemStack getIconItem() { return icon.get(); }

	public void buildContents(ItemDisplayParameters parameters) {
		List<ItemStack> out = new ArrayList<>();
		// Keeps duplicate stacks, where the game throws when a tab lists one twice.
		generator.accept(parameters, out::add);
		displayItems = out;
	}

	public List<ItemStack> getDisplayItems() { return displayItems; }

	public record ItemDisplayParameters(boolean hasPermissions) {
	}

	public interface Output {
		void accept(ItemStack stack);

		default void accept(ItemLike item) { accept(new ItemStack(item)); }
	}

	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	public static class Builder {
		private Component title = Component.empty();
		private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
		private DisplayItemsGenerator generator = (p, o) -> {};

		public Builder title(Component title) {
			this.title = title;
			return this;
		}

		public Builder icon(Supplier<ItemStack> icon) {
			this.icon = icon;
			return this;
		}

		public Builder displayItems(DisplayItemsGenerator generator) {
			this.generator = generator;
			return this;
		}

		public CreativeModeTab build() { return new CreativeModeTab(title, icon, generator); }
	}
}
