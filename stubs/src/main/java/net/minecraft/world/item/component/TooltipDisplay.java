// Stand-in for Minecraft's TooltipDisplay (the game is not served here): which tooltip parts show.
package net.minecraft.world.item.component;

public final class TooltipDisplay {
	public static final TooltipDisplay DEFAULT = new TooltipDisplay();

	private TooltipDisplay() {}
}
