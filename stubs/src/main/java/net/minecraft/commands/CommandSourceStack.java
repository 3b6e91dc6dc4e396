// Stand-in for Minecraft's CommandSourceStack (the game is not served here): who runs a command;
// replies are printed.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

public class CommandSourceStack implements SharedSuggestionProvider {
	private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

	private final MinecraftServer server;
	private final @Nullable ServerPlayer player;

	public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player) {
		this.server = server;
		this.player = player;
	}

	public MinecraftServer getServer() { return server; }

	public @Nullable ServerPlayer getPlayer() { return player; }

	public boolean isPlayer() { return player != null; }

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (player == null) throw NOT_PLAYER.create();
		return player;
	}

	private String name() { return player == null ? "Server" : player.getGameProfile().name(); }

	/**
	 * The broadcast flag is ignored, while the game also relays broadcast replies to operators and
	 * the log.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcast) {
		System.out.println("[command to " + name() + "] " + message.get().getString());
	}

	public void sendFailure(Component message) {
		System.out.println("[command failed for " + name() + "] " + message.getString());
	}
}
