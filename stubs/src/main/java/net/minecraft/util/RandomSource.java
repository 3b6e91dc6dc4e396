// Stand-in for Minecraft's RandomSource (the game is not served here): only what this project calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	int nextInt(int bound);

	double nextDouble();

	static RandomSource create() {
		Random r = new Random();
		return new RandomSource() {
			@Override
			public int nextInt(int bound) { return r.nextInt(bound); }

			@Override
			public double nextDouble() { return r.nextDouble(); }
		};
	}
}
