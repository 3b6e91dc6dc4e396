// Stand-in for Minecraft's PoseStack (the game is not served here): a stack of transforms over JOML.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class PoseStack {
	/**
	 * Only position matrices are kept; Minecraft's PoseStack also keeps a normal matrix for each
	 * pose.
	 */
	private final ArrayDeque<Matrix4f> stack = new ArrayDeque<>();

	public PoseStack() { stack.push(new Matrix4f()); }

	public void pushPose() { stack.push(new Matrix4f(stack.peek())); }

	public void popPose() { stack.pop(); }

	public Matrix4f pose() { return stack.peek(); }

	public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }

	public void translate(float x, float y, float z) { stack.peek().translate(x, y, z); }

	public void rotate(Quaternionfc rotation) { stack.peek().rotate(rotation); }

	public void scale(float x, float y, float z) { stack.peek().scale(x, y, z); }
}
