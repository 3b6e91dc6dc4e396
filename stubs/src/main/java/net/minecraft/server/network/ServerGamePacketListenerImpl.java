// Stand-in for Minecraft's ServerGamePacketListenerImpl (the game is not served here): the server's end
// of a player's in-process connection; it hands payloads, opened menus and slot contents to that
// player's client.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

public class ServerGamePacketListenerImpl {
	public final ServerPlayer player;
	/** The player's client, or null where no client runs (a server without the console's client). */
	public final @Nullable ClientPacketListener client;

	public ServerGamePacketListenerImpl(ServerPlayer player, @Nullable ClientPacketListener client) {
		this.player = player;
		this.client = client;
	}

	/**
	 * The payload object is handed to the client as it is, never encoded; with no client it is
	 * silently dropped.
	 */
	public void send(CustomPacketPayload payload) {
		if (client != null) client.handlePayload(payload);
	}

	public void openScreen(AbstractContainerMenu menu, MenuProvider provider) {
		if (client == null) return;
		RegistryFriendlyByteBuf data = null;
		if (provider instanceof ExtendedMenuProvider<?> ext && menu.getType() instanceof ExtendedMenuType<?, ?> type) {
			data = new RegistryFriendlyByteBuf();
			type.encodeData(data, ext.getScreenOpeningData(player));
		}
		client.openScreen(menu.getType(), menu.containerId, provider.getDisplayName(), data);
	}

	public void closeScreen() {
		if (client != null) client.closeScreen();
	}

	public void syncMenu() {
		if (client != null) client.syncMenu(player.containerMenu);
	}
}
