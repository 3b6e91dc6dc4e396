// Stand-in for Minecraft's Axis (the game is not served here): rotations about a fixed axis.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
	/**
	 * Only YP here; the game's Axis also defines XP, XN, YN, ZP and ZN.
	 */
	Axis YP = radians -> new Quaternionf().rotationY(radians);

	Quaternionf rotation(float radians);

	default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
