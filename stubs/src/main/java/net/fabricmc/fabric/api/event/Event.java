// Stand-in for Fabric API's Event (not served here): listeners, and one invoker that calls them all.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
	private final List<T> listeners = new ArrayList<>();
	private final T invoker;

	/** {@code invoker} is given the current listeners each time it runs. */
	public Event(Function<List<T>, T> invoker) { this.invoker = invoker.apply(listeners); }

	public T invoker() { return invoker; }

	/**
	 * Listeners run in the order they were registered; Fabric's Event also accepts a phase with
	 * each listener, which this stub does not.
	 */
	public void register(T listener) { listeners.add(listener); }
}
