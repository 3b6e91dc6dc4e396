// Stand-in for Minecraft's Entity (the game is not served here): only what this project calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private Level level;
	private double x, y, z;
	private float yRot;
	protected UUID uuid = UUID.randomUUID();

	protected Entity(Level level) { this.level = level; }

	public Level level() { return level; }

	public double getX() { return x; }

	public double getY() { return y; }

	public double getZ() { return z; }

	/**
	 * Only stores the coordinates; the game's setPos also moves the bounding box and its cached
	 * block position.
	 */
	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

	public void setYRot(float yRot) { this.yRot = yRot; }

	/** The horizontal direction the entity looks in. */
	public Direction getDirection() { return Direction.fromYRot(yRot); }

	public UUID getUUID() { return uuid; }

	public double distanceToSqr(double px, double py, double pz) {
		double dx = px - x, dy = py - y, dz = pz - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
}
