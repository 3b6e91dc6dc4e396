// Stand-in for Minecraft's server (the game is not served here): one level, its players, the server
// lifecycle and tick events, and the world saved as level.json in the world folder (blocks, block
// entity data through saveAdditional/loadAdditional, times and player inventories).
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.JsonValueInput;
import net.minecraft.world.level.storage.JsonValueOutput;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

	private final Path worldDir;
	private final ServerLevel overworld = new ServerLevel(this);
	private final PlayerList playerList = new PlayerList();
	private final Commands commands = new Commands();
	/** Saved players by id: name, operator flag, inventory. */
	private final Map<UUID, JsonObject> playerData = new HashMap<>();

	public MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

	public ServerLevel overworld() { return overworld; }

	public PlayerList getPlayerList() { return playerList; }

	public Commands getCommands() { return commands; }

	public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }

	public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }

	/** Loads the world, registers commands, and fires server-started. */
	public void start() throws IOException {
		Files.createDirectories(worldDir);
		Path file = worldDir.resolve("level.json");
		if (Files.exists(file)) {
			try (Reader r = Files.newBufferedReader(file)) {
				load(JsonParser.parseReader(r).getAsJsonObject());
			}
		}
		// Commands are always registered with the dedicated selection and an empty build context,
		// even when the in-process client runs; Fabric passes the integrated selection on a game
		// with a client.
		CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), new CommandBuildContext() {},
			Commands.CommandSelection.DEDICATED);
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	private void load(JsonObject root) {
		overworld.setGameTime(root.get("gameTime").getAsLong());
		overworld.setOverworldClockTime(root.get("clockTime").getAsLong());
		for (JsonElement e : root.getAsJsonArray("blocks")) {
			JsonObject o = e.getAsJsonObject();
			JsonArray p = o.getAsJsonArray("pos");
			BlockPos pos = new BlockPos(p.get(0).getAsInt(), p.get(1).getAsInt(), p.get(2).getAsInt());
			Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(o.get("block").getAsString()));
			BlockState state = block.defaultBlockState();
			for (Map.Entry<String, JsonElement> v : o.getAsJsonObject("properties").entrySet()) state = withValue(state, v.getKey(), v.getValue().getAsString());
			overworld.setBlock(pos, state, 2);
			BlockEntity be = overworld.getBlockEntity(pos);
			if (be != null && o.has("data")) be.loadWithComponents(new JsonValueInput(o.getAsJsonObject("data")));
		}
		for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("players").entrySet())
			playerData.put(UUID.fromString(e.getKey()), e.getValue().getAsJsonObject());
	}

	private static <T extends Comparable<T>> BlockState withValue(BlockState state, String name, String value) {
		for (Property<?> p : state.getBlock().getStateDefinition().getProperties()) {
			if (p.getName().equals(name)) {
				@SuppressWarnings("unchecked") Property<T> prop = (Property<T>) p;
				return prop.getValue(value).map(v -> state.setValue(prop, v)).orElse(state);
			}
		}
		return state;
	}

	/**
	 * Players tick here after the end-tick event has fired, whereas in the game players tick
	 * earlier in the tick and Fabric's end-tick event comes last.
	 */
	public void tickServer() {
		overworld.tick();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
		for (ServerPlayer p : List.copyOf(playerList.getPlayers())) p.tick();
	}

	/** A player connects: saved inventory restored, the client (when there is one) attached, join fired. */
	public ServerPlayer joinPlayer(String name, boolean op) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		JsonObject saved = playerData.get(id);
		ServerPlayer p = new ServerPlayer(this, overworld, new GameProfile(id, name), op || saved != null && saved.get("op").getAsBoolean());
		p.setPos(0.5, 64, 0.5);
		if (saved != null) {
			List<ItemStack> items = ItemStack.OPTIONAL_CODEC.listOf().parse(JsonOps.INSTANCE, saved.get("inventory")).getOrThrow();
			for (int i = 0; i < items.size(); i++) p.getInventory().setItem(i, items.get(i));
		}
		Minecraft mc = Minecraft.getInstance();
		p.connection = new ServerGamePacketListenerImpl(p, mc == null ? null : mc.connect(p));
		playerList.getPlayers().add(p);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.connection, p.connection::send, this);
		return p;
	}

	public void leavePlayer(ServerPlayer p) {
		p.closeContainer();
		savePlayer(p);
		playerList.getPlayers().remove(p);
		if (p.connection.client != null) p.connection.client.disconnect();
	}

	private void savePlayer(ServerPlayer p) {
		JsonObject o = new JsonObject();
		o.addProperty("name", p.getGameProfile().name());
		o.addProperty("op", p.isOp());
		Inventory inv = p.getInventory();
		List<ItemStack> items = new java.util.ArrayList<>();
		for (int i = 0; i < inv.getContainerSize(); i++) items.add(inv.getItem(i));
		o.add("inventory", ItemStack.OPTIONAL_CODEC.listOf().encodeStart(JsonOps.INSTANCE, items).getOrThrow());
		playerData.put(p.getUUID(), o);
	}

	/** Writes level.json, then fires after-save. */
	public boolean saveEverything(boolean suppressLogs, boolean flush, boolean force) {
		// suppressLogs is ignored, and a failed write throws instead of making the method return
		// false as the game's saveEverything does.
		JsonObject root = new JsonObject();
		root.addProperty("gameTime", overworld.getGameTime());
		root.addProperty("clockTime", overworld.getOverworldClockTime());
		JsonArray blocks = new JsonArray();
		for (Map.Entry<BlockPos, BlockState> e : overworld.blocks().entrySet()) {
			JsonObject o = new JsonObject();
			JsonArray pos = new JsonArray();
			pos.add(e.getKey().getX());
			pos.add(e.getKey().getY());
			pos.add(e.getKey().getZ());
			o.add("pos", pos);
			o.addProperty("block", BuiltInRegistries.BLOCK.getKey(e.getValue().getBlock()).toString());
			JsonObject props = new JsonObject();
			e.getValue().getValues().forEach((p, v) -> props.addProperty(p.getName(), name(p, v)));
			o.add("properties", props);
			BlockEntity be = overworld.getBlockEntity(e.getKey());
			if (be != null) {
				JsonValueOutput out = new JsonValueOutput();
				be.saveWithoutMetadata(out);
				o.add("data", out.json);
			}
			blocks.add(o);
		}
		root.add("blocks", blocks);
		playerList.getPlayers().forEach(this::savePlayer);
		JsonObject players = new JsonObject();
		playerData.forEach((id, o) -> players.add(id.toString(), o));
		root.add("players", players);
		try (Writer w = Files.newBufferedWriter(worldDir.resolve("level.json"))) {
			GSON.toJson(root, w);
		} catch (IOException e) {
			throw new IllegalStateException("Could not save the world", e);
		}
		ServerLifecycleEvents.AFTER_SAVE.invoker().onAfterSave(this, flush, force);
		return true;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName((T) v); }

	/** Disconnects every player, saves, and fires server-stopped. */
	public void stopServer() {
		for (ServerPlayer p : List.copyOf(playerList.getPlayers())) leavePlayer(p);
		saveEverything(false, true, true);
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}
}
