// Stand-in for Minecraft's ClickType (the game is not served here): how a menu slot is clicked.
package net.minecraft.world.inventory;

public enum ClickType {
	/**
	 * Only two of the game's click types.
	 */
	PICKUP, QUICK_MOVE
}
