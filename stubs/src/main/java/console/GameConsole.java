// The stand-in game's console (the game is not served here): it launches the mod as the Fabric loader
// does, starts a world in <game folder>/world, then reads one action a line and prints what happens.
// Every action goes through the mod's own code as the game calls it: blocks, items, screens, payloads,
// events, commands.
package console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.suggestion.Suggestion;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class GameConsole {
	private final Path worldDir;
	private final Minecraft mc;
	private MinecraftServer server;

	/** Launches the game in {@code gameDir} (once per process, as the game) and starts the world in it. */
	public GameConsole(Path gameDir) throws IOException {
		if (Minecraft.getInstance() == null) {
			FabricLoaderImpl.INSTANCE.launch(gameDir, true);
			System.out.println("[client] started, language " + Minecraft.getInstance().getLanguageManager().getSelected());
		}
		mc = Minecraft.getInstance();
		worldDir = gameDir.resolve("world");
		startServer();
	}

	public static void main(String[] args) throws IOException {
		GameConsole console = new GameConsole(Path.of(args.length > 0 ? args[0] : "run"));
		console.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public MinecraftServer server() { return server; }

	/** Runs every line, then stops the server. */
	public void run(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null; ) {
			if (!exec(line)) break;
		}
		stop();
	}

	private void startServer() throws IOException {
		// MinecraftServer is abstract in the game and built from a world session, registries and
		// more; the server here is built from just a world folder.
		server = new MinecraftServer(worldDir);
		server.start();
		System.out.println("[server] started in " + worldDir);
	}

	public void stop() {
		if (server == null) return;
		server.stopServer();
		server = null;
		System.out.println("[server] stopped");
	}

	/** Runs one action; false for quit. */
	public boolean exec(String line) {
		String t = line.strip();
		if (t.isEmpty() || t.startsWith("#")) return true;
		System.out.println("> " + t);
		if (t.equals("quit")) return false;
		try {
			action(t.startsWith("suggest ") ? line.stripLeading() : t);
		} catch (RuntimeException | IOException e) {
			System.out.println("[error] " + e);
		}
		for (ServerPlayer p : server.getPlayerList().getPlayers()) p.connection.syncMenu();
		return true;
	}

	private void action(String t) throws IOException {
		if (t.startsWith("/")) {
			server.getCommands().performPrefixedCommand(player().createCommandSourceStack(), t);
			return;
		}
		String[] a = t.split(" ");
		switch (a[0]) {
			case "join" -> {
				ServerPlayer p = server.joinPlayer(a[1], a.length > 2 && a[2].equals("op"));
				mc.show(p.connection.client);
				System.out.println("[server] " + a[1] + " joined" + (p.isOp() ? " as operator" : ""));
			}
			case "leave" -> {
				server.leavePlayer(named(a[1]));
				System.out.println("[server] " + a[1] + " left");
			}
			case "client" -> mc.show(named(a[1]).connection.client);
			case "give" -> {
				Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(a[1]));
				ItemStack stack = new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
				System.out.println("[give] " + stack.getCount() + " x " + stack.getHoverName().getString());
				player().getInventory().add(stack);
			}
			case "hand" -> {
				ItemStack stack = held().copy();
				System.out.println("[hand] " + describe(stack) + " to " + a[1]);
				player().getInventory().setItem(player().getInventory().getSelectedSlot(), ItemStack.EMPTY);
				named(a[1]).getInventory().placeItemBackInInventory(stack);
			}
			case "select" -> player().getInventory().setSelectedSlot(Integer.parseInt(a[1]));
			case "inv" -> printInventory();
			case "place" -> place(pos(a, 1), a.length > 4 ? Direction.valueOf(a[4].toUpperCase(Locale.ROOT)) : Direction.NORTH);
			case "use" -> {
				BlockPos pos = pos(a, 1);
				player().level().getBlockState(pos).useWithoutItem(player().level(), player(), new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
			}
			case "break" -> {
				BlockPos pos = pos(a, 1);
				System.out.println("[break] " + player().level().getBlockState(pos).getBlock().getName().getString() + " at " + pos.toShortString());
				player().level().destroyBlock(pos, true);
			}
			case "useitem" -> held().getItem().use(player().level(), player(), InteractionHand.MAIN_HAND);
			case "tooltip" -> {
				for (var c : held().getTooltipLines(Item.TooltipContext.EMPTY, player(), TooltipFlag.NORMAL)) System.out.println("  " + c.getString());
			}
			case "screen" -> printScreen();
			case "click" -> click(Integer.parseInt(a[1]), Integer.parseInt(a[2]), a.length > 3 && a[3].equals("right") ? 1 : 0);
			case "type" -> {
				for (int cp : t.substring(5).codePoints().toArray()) screen().charTyped(new CharacterEvent(cp, 0));
			}
			case "key" -> {
				int key = switch (a[1]) {
					case "escape" -> KeyEvent.ESCAPE;
					case "enter" -> KeyEvent.ENTER;
					case "backspace" -> KeyEvent.BACKSPACE;
					default -> throw new IllegalArgumentException("unknown key " + a[1]);
				};
				for (int i = a.length > 2 ? Integer.parseInt(a[2]) : 1; i > 0; i--) screen().keyPressed(new KeyEvent(key, 0, 0));
			}
			case "escape" -> screen().keyPressed(new KeyEvent(KeyEvent.ESCAPE, 0, 0));
			case "scroll" -> screen().mouseScrolled(Minecraft.GUI_WIDTH / 2.0, Minecraft.GUI_HEIGHT / 2.0, 0, a[1].equals("up") ? 1 : -1);
			case "pickup" -> player().containerMenu.clicked(Integer.parseInt(a[1]), a.length > 2 && a[2].equals("half") ? 1 : 0, ClickType.PICKUP, player());
			case "shift" -> player().containerMenu.clicked(Integer.parseInt(a[1]), 0, ClickType.QUICK_MOVE, player());
			case "hud" -> printHud();
			case "board" -> printBoard(pos(a, 1));
			case "tab" -> printTabs();
			case "suggest" -> {
				var cmd = server.getCommands().getDispatcher();
				String input = t.substring(t.startsWith("suggest /") ? 9 : 8);
				try {
					List<String> s = cmd.getCompletionSuggestions(cmd.parse(input, player().createCommandSourceStack())).get().getList()
						.stream().map(Suggestion::getText).toList();
					System.out.println("[suggest] " + s);
				} catch (InterruptedException | ExecutionException e) {
					throw new IllegalStateException(e);
				}
			}
			case "kill" -> {
				LivingEntity mob = a[1].equals("zombie") ? new Zombie(player().level()) : new Cow(player().level());
				mob.setPos(player().getX() + 2, player().getY(), player().getZ());
				System.out.println("[kill] " + player().getGameProfile().name() + " killed a " + a[1]);
				// In the game a DamageSource also needs a damage type holder; here it is built
				// from the attacking player alone.
				mob.die(new DamageSource(player()));
			}
			case "tick" -> {
				int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
				// The game's tickServer takes a BooleanSupplier for the time left in the tick; the
				// one here takes no argument.
				for (int i = 0; i < n; i++) server.tickServer();
				System.out.println("[time] game time " + server.overworld().getGameTime());
			}
			case "time" -> {
				var level = server.overworld();
				level.setOverworldClockTime(level.getOverworldClockTime() + Long.parseLong(a[1]));
				System.out.println("[time] world clock " + level.getOverworldClockTime() + " (day " + level.getOverworldClockTime() / 24000 + ")");
			}
			case "save" -> {
				server.saveEverything(false, true, true);
				System.out.println("[server] saved");
			}
			case "restart" -> restart();
			default -> System.out.println("[error] unknown action " + a[0]);
		}
	}

	private void restart() throws IOException {
		record Online(String name, boolean op) {}
		List<Online> online = new ArrayList<>();
		for (ServerPlayer p : server.getPlayerList().getPlayers()) online.add(new Online(p.getGameProfile().name(), p.isOp()));
		String shown = mc.getConnection() == null ? null : mc.getConnection().serverPlayer().getGameProfile().name();
		stop();
		startServer();
		for (Online o : online) server.joinPlayer(o.name(), o.op());
		if (shown != null) mc.show(named(shown).connection.client);
		System.out.println("[server] players back: " + online.stream().map(Online::name).toList());
	}

	// ---------------------------------------------------------------- who and where

	private ServerPlayer player() {
		ClientPacketListener c = mc.getConnection();
		if (c == null) throw new IllegalStateException("no player: join one first");
		return c.serverPlayer();
	}

	private ServerPlayer named(String name) {
		ServerPlayer p = server.getPlayerList().getPlayerByName(name);
		if (p == null) throw new IllegalArgumentException("no player " + name + " online");
		return p;
	}

	private ItemStack held() { return player().getMainHandItem(); }

	private static BlockPos pos(String[] a, int i) {
		return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
	}

	private Screen screen() {
		if (mc.screen == null) throw new IllegalStateException("no screen is open");
		return mc.screen;
	}

	/** The held block item placed at pos, by a player looking the given way. */
	private void place(BlockPos pos, Direction looking) {
		ServerPlayer p = player();
		if (!(held().getItem() instanceof BlockItem item)) throw new IllegalStateException("not holding a block");
		p.setYRot(looking.toYRot());
		var result = item.place(new BlockPlaceContext(p, InteractionHand.MAIN_HAND, held(), new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos.below(), false)));
		System.out.println("[place] " + item.getBlock().getName().getString() + " at " + pos.toShortString() + (result.consumesAction() ? "" : " failed"));
	}

	// ---------------------------------------------------------------- the client: clicks and prints

	/** A click at a point relative to the screen's top-left corner. */
	private void click(int x, int y, int button) {
		Screen s = screen();
		int left = s instanceof AbstractContainerScreen<?> c ? c.getGuiLeft() : 0, top = s instanceof AbstractContainerScreen<?> c ? c.getGuiTop() : 0;
		s.mouseClicked(new MouseButtonEvent(left + x, top + y, new MouseButtonInfo(button, 0)), false);
	}

	private void printScreen() {
		Screen s = mc.screen;
		if (s == null) {
			System.out.println("[screen] none");
			return;
		}
		int left = s instanceof AbstractContainerScreen<?> c ? c.getGuiLeft() : 0, top = s instanceof AbstractContainerScreen<?> c ? c.getGuiTop() : 0;
		GuiGraphicsExtractor g = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
		s.extractRenderState(g, -1, -1, 0);
		System.out.println("[screen] " + s.getTitle().getString() + " (" + s.getClass().getSimpleName() + ")");
		printDrawn(g, left, top);
		for (AbstractWidget w : s.widgets())
			if (w.visible) System.out.printf("  (%3d,%3d) %dx%d %s%n", w.getX() - left, w.getY() - top, w.getWidth(), w.getHeight(), w.describe());
		if (s instanceof AbstractContainerScreen<?> c && !c.getMenu().getCarried().isEmpty())
			System.out.println("  cursor: " + describe(c.getMenu().getCarried()));
		if (g.tooltip != null) System.out.println("  tooltip: " + g.tooltip);
	}

	private static void printDrawn(GuiGraphicsExtractor g, int left, int top) {
		g.drawn.stream().sorted(Comparator.comparingInt(GuiGraphicsExtractor.Drawn::y).thenComparingInt(GuiGraphicsExtractor.Drawn::x))
			.forEach(d -> System.out.printf("  (%3d,%3d) %s%n", d.x() - left, d.y() - top, d.text()));
	}

	private void printHud() {
		GuiGraphicsExtractor g = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
		for (HudElement e : HudElementRegistry.elements().values()) e.render(g, DeltaTracker.ZERO);
		System.out.println("[hud]" + (g.drawn.isEmpty() ? " nothing" : ""));
		printDrawn(g, 0, 0);
	}

	private void printInventory() {
		Inventory inv = player().getInventory();
		System.out.println("[inventory] " + player().getGameProfile().name() + ", holding slot " + inv.getSelectedSlot());
		for (int i = 0; i < inv.getContainerSize(); i++)
			if (!inv.getItem(i).isEmpty()) System.out.println("  " + i + ": " + describe(inv.getItem(i)));
		AbstractContainerMenu menu = player().containerMenu;
		if (!menu.getCarried().isEmpty()) System.out.println("  cursor: " + describe(menu.getCarried()));
	}

	private static String describe(ItemStack s) { return s.getCount() + " x " + s.getHoverName().getString(); }

	/** The text a board's renderer submits this frame, glyph by glyph, in order along the board. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void printBoard(BlockPos pos) {
		BlockEntity be = server.overworld().getBlockEntity(pos);
		if (be == null) throw new IllegalStateException("no block entity at " + pos.toShortString());
		BlockEntityRendererProvider provider = BlockEntityRendererRegistry.get(be.getType());
		if (provider == null) throw new IllegalStateException("nothing renders " + pos.toShortString());
		BlockEntityRenderer renderer = provider.create(new BlockEntityRendererProvider.Context(mc.font));
		BlockEntityRenderState state = renderer.createRenderState();
		renderer.extractRenderState(be, state, 0f, Vec3.ZERO, null);
		List<Map.Entry<Float, String>> glyphs = new ArrayList<>();
		renderer.submit(state, new PoseStack(), (pose, x, y, text, shadow, mode, light, color, bg, outline) ->
			glyphs.add(Map.entry(x, FormattedCharSequence.plain(text))), new CameraRenderState());
		glyphs.sort(Map.Entry.comparingByKey());
		StringBuilder b = new StringBuilder();
		glyphs.forEach(e -> b.append(e.getValue()));
		BlockState bs = be.getBlockState();
		System.out.println("[board] " + pos.toShortString() + " facing " + bs.getValue(HorizontalDirectionalBlock.FACING).getName() + ": " + b);
	}

	private void printTabs() {
		for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
			tab.buildContents(new CreativeModeTab.ItemDisplayParameters(player().isOp()));
			System.out.println("[tab] " + tab.getDisplayName().getString() + " (icon " + tab.getIconItem().getHoverName().getString() + ")");
			for (ItemStack s : tab.getDisplayItems()) System.out.println("  " + s.getHoverName().getString());
		}
	}
}
