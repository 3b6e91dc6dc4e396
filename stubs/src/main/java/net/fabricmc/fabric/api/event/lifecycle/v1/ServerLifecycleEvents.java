// Stand-in for Fabric API's ServerLifecycleEvents (not served here): only the events this project uses.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
	private ServerLifecycleEvents() {}

	public static final Event<ServerStarted> SERVER_STARTED = new Event<>(l -> s -> List.copyOf(l).forEach(c -> c.onServerStarted(s)));
	public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(l -> s -> List.copyOf(l).forEach(c -> c.onServerStopped(s)));
	public static final Event<AfterSave> AFTER_SAVE = new Event<>(l -> (s, flush, force) -> List.copyOf(l).forEach(c -> c.onAfterSave(s, flush, force)));

	public interface ServerStarted {
		void onServerStarted(MinecraftServer server);
	}

	public interface ServerStopped {
		void onServerStopped(MinecraftServer server);
	}

	public interface AfterSave {
		void onAfterSave(MinecraftServer server, boolean flush, boolean force);
	}
}
