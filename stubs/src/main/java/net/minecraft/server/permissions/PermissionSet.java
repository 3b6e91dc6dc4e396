// Stand-in for Minecraft's PermissionSet (the game is not served here): operators hold every
// permission, other players none.
package net.minecraft.server.permissions;

public interface PermissionSet {
	PermissionSet ALL = p -> true;
	PermissionSet NONE = p -> false;

	boolean hasPermission(Permission permission);
}
