// Stand-in for Minecraft's Inventory (the game is not served here): 36 slots (0-8 the hotbar) and
// the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 36;

	public final Player player;
	private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE + 1, ItemStack.EMPTY);
	private int selected;

	public Inventory(Player player) { this.player = player; }

	@Override
	public int getContainerSize() { return items.size(); }

	@Override
	public ItemStack getItem(int slot) { return items.get(slot); }

	@Override
	public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

	public int getSelectedSlot() { return selected; }

	public void setSelectedSlot(int slot) { selected = slot; }

	public ItemStack getSelectedItem() { return items.get(selected); }

	/** Adds the stack to matching stacks, then to free slots; what does not fit stays in it. */
	public boolean add(ItemStack stack) {
		if (stack.isEmpty()) return false;
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			// Only slots 0-35 are searched, in slot order, so the off hand is never filled; the
			// game tries the selected slot and the off hand first when merging.
			for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
				ItemStack s = items.get(i);
				if (pass == 0 && !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) {
					int k = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
					s.grow(k);
					stack.shrink(k);
				} else if (pass == 1 && s.isEmpty()) {
					items.set(i, stack.split(stack.getMaxStackSize()));
				}
			}
		}
		return stack.isEmpty();
	}

	public void placeItemBackInInventory(ItemStack stack) {
		if (!add(stack)) player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY() + 0.5, player.getZ(), stack));
	}
}
