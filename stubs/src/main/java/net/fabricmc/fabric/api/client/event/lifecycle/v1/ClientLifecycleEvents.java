// Stand-in for Fabric API's ClientLifecycleEvents (not served here): only the event this project uses.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientLifecycleEvents {
	private ClientLifecycleEvents() {}

	public static final Event<ClientStarted> CLIENT_STARTED = new Event<>(l -> c -> List.copyOf(l).forEach(x -> x.onClientStarted(c)));

	public interface ClientStarted {
		void onClientStarted(Minecraft client);
	}
}
