// Stand-in for Minecraft's Permissions (the game is not served here): only what this project checks.
package net.minecraft.server.permissions;

public final class Permissions {
	private Permissions() {}

	public static final Permission COMMANDS_GAMEMASTER = new Permission("commands.gamemaster");
}
