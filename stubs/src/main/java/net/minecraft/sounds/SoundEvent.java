// Stand-in for Minecraft's SoundEvent (the game is not served here): a named sound; nothing plays here.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
