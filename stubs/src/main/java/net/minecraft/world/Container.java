// Stand-in for Minecraft's Container (the game is not served here): only what this project calls.
package net.minecraft.world;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container extends Iterable<ItemStack> {
	int getContainerSize();

	ItemStack getItem(int slot);

	void setItem(int slot, ItemStack stack);

	default ItemStack removeItem(int slot, int count) {
		ItemStack s = getItem(slot);
		ItemStack out = s.split(count);
		setChanged();
		return out;
	}

	default ItemStack removeItemNoUpdate(int slot) {
		ItemStack s = getItem(slot);
		setItem(slot, ItemStack.EMPTY);
		return s;
	}

	default boolean isEmpty() {
		for (ItemStack s : this) if (!s.isEmpty()) return false;
		return true;
	}

	default void clearContent() {
		for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
	}

	default int getMaxStackSize() { return 99; }

	default void setChanged() {}

	default boolean stillValid(Player player) { return true; }

	default void startOpen(Player player) {}

	default void stopOpen(Player player) {}

	@Override
	default Iterator<ItemStack> iterator() {
		return new Iterator<>() {
			int i;

			@Override
			public boolean hasNext() { return i < getContainerSize(); }

			@Override
			public ItemStack next() {
				if (!hasNext()) throw new NoSuchElementException();
				return getItem(i++);
			}
		};
	}

	/**
	 * Reach is a fixed 8-block radius to the block's centre here; the game instead checks the
	 * player's block interaction range.
	 */
	static boolean stillValidBlockEntity(BlockEntity be, Player player) {
		return be.getLevel() != null && be.getLevel().getBlockEntity(be.getBlockPos()) == be
			&& player.distanceToSqr(be.getBlockPos().getX() + 0.5, be.getBlockPos().getY() + 0.5, be.getBlockPos().getZ() + 0.5) <= 64;
	}
}
