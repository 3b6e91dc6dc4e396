// Stand-in for Minecraft's Bootstrap (the game is not served here): registers the vanilla content the
// stand-in has (air and the traded items) before mods load.
package net.minecraft.server;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
	private Bootstrap() {}

	public static void bootStrap() {
		// Touching these constants only loads their classes; the game's bootStrap registers all
		// vanilla content.
		Blocks.AIR.asItem();
		Items.AIR.asItem();
	}
}
