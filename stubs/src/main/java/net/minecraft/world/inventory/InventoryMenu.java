// Stand-in for Minecraft's InventoryMenu (the game is not served here): the menu a player has open
// when no other is; the stand-in gives it no slots.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
	public InventoryMenu() { super(null, 0); }

	@Override
	public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

	@Override
	public boolean stillValid(Player player) { return true; }
}
