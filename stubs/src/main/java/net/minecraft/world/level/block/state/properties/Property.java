// Stand-in for Minecraft's Property (the game is not served here): a named block-state property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
	private final String name;

	protected Property(String name) { this.name = name; }

	public String getName() { return name; }

	public abstract List<T> getPossibleValues();

	public abstract String getName(T value);

	public Optional<T> getValue(String name) {
		return getPossibleValues().stream().filter(v -> getName(v).equals(name)).findFirst();
	}

	@Override
	public String toString() { return name; }
}
