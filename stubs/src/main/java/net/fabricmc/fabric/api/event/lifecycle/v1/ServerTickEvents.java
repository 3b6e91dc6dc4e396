// Stand-in for Fabric API's ServerTickEvents (not served here): only the event this project uses.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
	private ServerTickEvents() {}

	public static final Event<EndTick> END_SERVER_TICK = new Event<>(l -> s -> List.copyOf(l).forEach(c -> c.onEndTick(s)));

	public interface EndTick {
		void onEndTick(MinecraftServer server);
	}
}
