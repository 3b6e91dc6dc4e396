// Stand-in for Minecraft's InteractionResult (the game is not served here): only what this project calls.
package net.minecraft.world;

public interface InteractionResult {
	InteractionResult SUCCESS = new Simple("success", true);
	InteractionResult PASS = new Simple("pass", false);
	InteractionResult FAIL = new Simple("fail", false);

	boolean consumesAction();

	record Simple(String name, boolean consumesAction) implements InteractionResult {
	}
}
