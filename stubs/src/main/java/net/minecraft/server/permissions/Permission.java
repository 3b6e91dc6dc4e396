// Stand-in for Minecraft's Permission (the game is not served here): a named permission.
package net.minecraft.server.permissions;

public record Permission(String name) {
}
