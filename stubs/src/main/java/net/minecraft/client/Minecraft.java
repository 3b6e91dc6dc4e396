// Stand-in for Minecraft's client (the game is not served here): the client player, its level and
// screen, the font and options. Each joined player has a connection (ClientPacketListener); the
// console shows one of them at a time.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.locale.Language;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

public class Minecraft implements Executor {
	/** The GUI size screens are laid out in. */
	public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;

	private static Minecraft instance;

	public final Options options;
	public final Font font = new Font();
	private final LanguageManager languageManager;
	public @Nullable LocalPlayer player;
	public @Nullable ClientLevel level;
	public @Nullable Screen screen;
	private @Nullable ClientPacketListener connection;

	public Minecraft(Path gameDir) {
		instance = this;
		options = new Options(gameDir);
		languageManager = new LanguageManager(options.languageCode);
		Language.select(options.languageCode);
	}

	public static @Nullable Minecraft getInstance() { return instance; }

	/** Client work runs at once: the console has a single thread. */
	@Override
	public void execute(Runnable task) { task.run(); }

	public LanguageManager getLanguageManager() { return languageManager; }

	public CompletableFuture<Void> reloadResourcePacks() {
		// This only reselects the language and returns an already completed future; Minecraft
		// reloads all resource packs asynchronously.
		Language.select(languageManager.getSelected());
		return CompletableFuture.completedFuture(null);
	}

	public @Nullable ClientPacketListener getConnection() { return connection; }

	/** A player's client connects; the first becomes the one shown. */
	public ClientPacketListener connect(ServerPlayer player) {
		ClientPacketListener c = new ClientPacketListener(this, player);
		if (connection == null) show(c);
		return c;
	}

	/** Shows another player's client: this client leaves its session and takes up theirs, with all it received. */
	public void show(@Nullable ClientPacketListener c) {
		if (connection != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
		connection = c;
		player = c == null ? null : c.player;
		level = c == null ? null : c.level;
		screen = c == null ? null : c.screen;
		if (c != null) for (CustomPacketPayload p : List.copyOf(c.received())) ClientPlayNetworking.deliver(p);
	}

	public void setScreen(@Nullable Screen s) {
		if (screen != null && screen != s) screen.removed();
		screen = s;
		if (connection != null) connection.screen = s;
		// Screens are always laid out at the fixed 480 by 270; Minecraft uses the window's scaled
		// size, and it also replaces a null screen with the title screen or the death screen.
		if (s != null) s.init(this, GUI_WIDTH, GUI_HEIGHT);
	}
}
