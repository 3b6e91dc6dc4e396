// Stand-in for Minecraft's SoundSource (the game is not served here): only what this project calls.
package net.minecraft.sounds;

public enum SoundSource {
	PLAYERS
}
