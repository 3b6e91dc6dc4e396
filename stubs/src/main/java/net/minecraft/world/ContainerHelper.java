// Stand-in for Minecraft's ContainerHelper (the game is not served here): a container's slots saved
// as one list under "Items", position = slot.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
	private ContainerHelper() {}

	public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
		output.store("Items", ItemStack.OPTIONAL_CODEC.listOf(), List.copyOf(items));
	}

	public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
		List<ItemStack> saved = input.read("Items", ItemStack.OPTIONAL_CODEC.listOf()).orElse(List.of());
		// Slots past the saved list are emptied here; the game's loader sets only the slots it
		// finds saved.
		for (int i = 0; i < items.size(); i++) items.set(i, i < saved.size() ? saved.get(i) : ItemStack.EMPTY);
	}
}
