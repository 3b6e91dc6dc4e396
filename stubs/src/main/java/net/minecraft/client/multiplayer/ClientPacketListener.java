// Stand-in for Minecraft's ClientPacketListener (the game is not served here): a player's client end
// of the in-process connection. It keeps what it received, so the console can show this client later.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;

import org.jspecify.annotations.Nullable;

public class ClientPacketListener {
	private final Minecraft minecraft;
	private final ServerPlayer serverPlayer;
	public final ClientLevel level;
	public final LocalPlayer player;
	public @Nullable Screen screen;
	private final List<CustomPacketPayload> received = new ArrayList<>();

	public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
		this.minecraft = minecraft;
		this.serverPlayer = serverPlayer;
		this.level = new ClientLevel(serverPlayer.level());
		this.player = new LocalPlayer(level, serverPlayer);
	}

	public ServerPlayer serverPlayer() { return serverPlayer; }

	public List<CustomPacketPayload> received() { return received; }

	private boolean shown() { return minecraft.getConnection() == this; }

	public void handlePayload(CustomPacketPayload payload) {
		received.add(payload);
		// Payloads reach the ClientPlayNetworking handlers only while this listener is the shown
		// connection; other listeners only keep them in received.
		if (shown()) ClientPlayNetworking.deliver(payload);
	}

	/** The server opened a menu: the client makes its own copy from the type and opening data, then the screen. */
	public void openScreen(MenuType<?> type, int containerId, Component title, @Nullable RegistryFriendlyByteBuf data) {
		AbstractContainerMenu menu = data != null
			? ((ExtendedMenuType<?, ?>) type).createFromBuffer(containerId, player.getInventory(), data)
			: type.create(containerId, player.getInventory());
		if (data != null) data.release();
		player.containerMenu = menu;
		setScreen(MenuScreens.create(type, menu, player.getInventory(), title));
	}

	public void closeScreen() {
		player.containerMenu = player.inventoryMenu;
		setScreen(null);
	}

	private void setScreen(@Nullable Screen s) {
		if (shown()) {
			minecraft.setScreen(s);
			return;
		}
		if (screen != null) screen.removed();
		screen = s;
		// A screen on a listener that is not shown is set up at the fixed GUI size.
		if (s != null) s.init(minecraft, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
	}

	/** Copies the server menu's slots (other than the shared inventory) and cursor into the client's menu. */
	public void syncMenu(AbstractContainerMenu server) {
		AbstractContainerMenu mine = player.containerMenu;
		if (mine.containerId != server.containerId || mine.slots.size() != server.slots.size()) return;
		for (int i = 0; i < mine.slots.size(); i++) {
			Slot s = mine.slots.get(i);
			// Slots over the player inventory are skipped because LocalPlayer shares the server
			// player's inventory object.
			if (s.container != player.getInventory()) s.set(server.slots.get(i).getItem().copy());
		}
		mine.setCarried(server.getCarried().copy());
	}

	public void disconnect() {
		if (shown()) minecraft.show(null);
	}
}
