// Stand-in for Minecraft's ModelFeatureRenderer (the game is not served here): only its crumbling
// overlay type, which renderers receive.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
	public record CrumblingOverlay(int progress) {}
}
