// Stand-in for Minecraft's ItemLike (the game is not served here): something with an item form.
package net.minecraft.world.item;

public interface ItemLike {
	Item asItem();
}
