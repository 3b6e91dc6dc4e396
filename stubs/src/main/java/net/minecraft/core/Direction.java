// Stand-in for Minecraft's Direction (the game is not served here): only what this project calls.
package net.minecraft.core;

import java.util.Locale;

public enum Direction {
	DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

	private final int x, y, z, horizontal;

	Direction(int x, int y, int z, int horizontal) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.horizontal = horizontal;
	}

	public int getStepX() { return x; }

	public int getStepY() { return y; }

	public int getStepZ() { return z; }

	/** South 0, west 90, north 180, east 270, as the game measures yaw. */
	public float toYRot() { return (horizontal & 3) * 90f; }

	public static Direction fromYRot(double yRot) {
		int i = Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4);
		return new Direction[]{SOUTH, WEST, NORTH, EAST}[i];
	}

	public Direction getOpposite() {
		return switch (this) {
			case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
		};
	}

	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("No clockwise of " + this);
		};
	}

	public Direction getCounterClockWise() {
		return getClockWise().getOpposite();
	}

	public String getName() { return name().toLowerCase(Locale.ROOT); }
}
