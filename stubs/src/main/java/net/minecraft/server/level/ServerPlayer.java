// Stand-in for Minecraft's ServerPlayer (the game is not served here): a player on the server; chat
// and action-bar messages sent to it are printed as they arrive.
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

public class ServerPlayer extends Player {
	private final MinecraftServer server;
	private final boolean op;
	public ServerGamePacketListenerImpl connection;
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, boolean op) {
		super(level, profile, null);
		this.server = server;
		this.op = op;
	}

	@Override
	public ServerLevel level() { return (ServerLevel) super.level(); }

	public MinecraftServer getServer() { return server; }

	public boolean isOp() { return op; }

	public PermissionSet permissions() { return op ? PermissionSet.ALL : PermissionSet.NONE; }

	public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }

	/**
	 * Printed to standard output rather than sent to the player's client as the game does.
	 */
	public void sendSystemMessage(Component message) {
		System.out.println("[chat to " + getGameProfile().name() + "] " + message.getString());
	}

	public void sendOverlayMessage(Component message) {
		System.out.println("[action bar to " + getGameProfile().name() + "] " + message.getString());
	}

	public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, this); }

	@Override
	public OptionalInt openMenu(@Nullable MenuProvider provider) {
		if (provider == null) return OptionalInt.empty();
		if (containerMenu != inventoryMenu) closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) return OptionalInt.empty();
		containerMenu = menu;
		connection.openScreen(menu, provider);
		return OptionalInt.of(containerCounter);
	}

	@Override
	public void closeContainer() {
		super.closeContainer();
		connection.closeScreen();
	}

	/** Closes a menu that is no longer valid, and brings the client's copy of the menu up to date. */
	public void tick() {
		// Only the menu check and the sync run here; the game's player tick does far more.
		if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
		connection.syncMenu();
	}
}
