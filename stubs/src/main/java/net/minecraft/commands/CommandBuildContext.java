// Stand-in for Minecraft's CommandBuildContext (the game is not served here): handed to command
// registration; every registry is global here.
package net.minecraft.commands;

public interface CommandBuildContext {
}
