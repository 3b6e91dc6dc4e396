// Stand-in for Minecraft's SubmitNodeCollector (the game is not served here): receives what a
// renderer submits; only text here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

public interface SubmitNodeCollector {
	void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode displayMode,
		int lightCoords, int color, int backgroundColor, int outlineColor);
}
