// Stand-in for Minecraft's AbstractContainerMenu (the game is not served here): slots, the stack on
// the cursor, and the pick-up and shift-click moves.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public abstract class AbstractContainerMenu {
	public final NonNullList<Slot> slots = NonNullList.create();
	public final int containerId;
	private final @Nullable MenuType<?> menuType;
	private ItemStack carried = ItemStack.EMPTY;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	/** The player's 27 inventory slots in three rows, then the hotbar 58 px below their top. */
	protected void addStandardInventorySlots(Container container, int left, int top) {
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 9; c++) addSlot(new Slot(container, c + r * 9 + 9, left + c * 18, top + r * 18));
		for (int c = 0; c < 9; c++) addSlot(new Slot(container, c, left + c * 18, top + 58));
	}

	protected static void checkContainerSize(Container container, int min) {
		if (container.getContainerSize() < min) throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + min);
	}

	public ItemStack getCarried() { return carried; }

	public void setCarried(ItemStack stack) { carried = stack; }

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	/** On the server, a stack left on the cursor goes back to the player. */
	public void removed(Player player) {
		if (player instanceof ServerPlayer && !carried.isEmpty()) {
			player.getInventory().placeItemBackInInventory(carried);
			carried = ItemStack.EMPTY;
		}
	}

	/** Merges into matching stacks first, then fills empty slots; true when anything moved. */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
		boolean moved = false;
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
				Slot slot = slots.get(backwards ? end - 1 - k : start + k);
				ItemStack in = slot.getItem();
				if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)) {
					int n = Math.min(stack.getCount(), slot.getMaxStackSize(in) - in.getCount());
					if (n > 0) {
						in.grow(n);
						stack.shrink(n);
						slot.setChanged();
						moved = true;
					}
				} else if (pass == 1 && in.isEmpty() && slot.mayPlace(stack)) {
					slot.setByPlayer(stack.split(slot.getMaxStackSize(stack)));
					moved = true;
				}
			}
		}
		return moved;
	}

	/** A click on a slot: picking up, putting down or swapping with the cursor, or a shift-click. */
	public void clicked(int slotId, int button, ClickType type, Player player) {
		// A slot id outside the list throws here, such as the game's -999 for a click outside the
		// window, which the game takes as dropping the cursor stack.
		Slot slot = slots.get(slotId);
		if (type == ClickType.QUICK_MOVE) {
			ItemStack moved = quickMoveStack(player, slotId);
			while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
			return;
		}
		ItemStack in = slot.getItem();
		if (carried.isEmpty()) {
			carried = slot.remove(button == 0 ? in.getCount() : (in.getCount() + 1) / 2);
		} else if (in.isEmpty() || ItemStack.isSameItemSameComponents(in, carried)) {
			int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - in.getCount());
			if (in.isEmpty()) slot.set(carried.split(n));
			else {
				in.grow(n);
				carried.shrink(n);
				slot.setChanged();
			}
		} else {
			// Swaps without asking mayPlace or the stack limit; the game only swaps when the slot
			// takes the cursor stack and it fits.
			slot.set(carried);
			carried = in;
		}
	}
}
