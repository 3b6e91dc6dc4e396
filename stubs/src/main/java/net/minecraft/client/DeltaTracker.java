// Stand-in for Minecraft's DeltaTracker (the game is not served here): frame timing, fixed here.
package net.minecraft.client;

/**
 * Minecraft's DeltaTracker has timing methods; this stub has none.
 */
public interface DeltaTracker {
	DeltaTracker ZERO = new DeltaTracker() {};
}
