// Stand-in for Minecraft's PlayerList (the game is not served here): the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	public List<ServerPlayer> getPlayers() { return players; }

	public @Nullable ServerPlayer getPlayer(UUID id) {
		for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
		return null;
	}

	public @Nullable ServerPlayer getPlayerByName(String name) {
		for (ServerPlayer p : players) if (p.getGameProfile().name().equalsIgnoreCase(name)) return p;
		return null;
	}
}
