// Stand-in for Minecraft's CameraRenderState (the game is not served here): the camera a frame is
// drawn from; unused by the stand-in.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
