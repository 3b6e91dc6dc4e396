// Stand-in for Minecraft's ItemStack (the game is not served here): an item, a count and the
// components it carries; only what this project calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);
	/** A stack as {"id": ..., "count": ..., "components": {...}}; never empty. */
	public static final Codec<ItemStack> CODEC = new StackCodec(false);
	/** The same, where an empty stack is an empty map. */
	public static final Codec<ItemStack> OPTIONAL_CODEC = new StackCodec(true);

	private final @Nullable Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

	public ItemStack(ItemLike item) { this(item, 1); }

	public ItemStack(@Nullable ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

	public Item getItem() { return isEmpty() ? Items.AIR : item; }

	public boolean is(Item other) { return getItem() == other; }

	public int getCount() { return isEmpty() ? 0 : count; }

	public void setCount(int count) { this.count = count; }

	public void grow(int n) { count += n; }

	public void shrink(int n) { count -= n; }

	/**
	 * Taken from the item's default alone; in the game a max-stack-size component on the stack
	 * decides it.
	 */
	public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

	public ItemStack copy() { return copyWithCount(count); }

	public ItemStack copyWithCount(int n) {
		if (isEmpty()) return EMPTY;
		ItemStack s = new ItemStack(item, n);
		s.components.putAll(components);
		return s;
	}

	public ItemStack split(int n) {
		int k = Math.min(n, getCount());
		ItemStack out = copyWithCount(k);
		shrink(k);
		return out;
	}

	@SuppressWarnings("unchecked")
	public <T> @Nullable T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

	public <T> void set(DataComponentType<T> type, @Nullable T value) {
		if (value == null) components.remove(type);
		else components.put(type, value);
	}

	/**
	 * Holds every component on the stack; in the game the patch holds only the differences from
	 * the item's defaults.
	 */
	public DataComponentPatch getComponentsPatch() { return new DataComponentPatch(Map.copyOf(components)); }

	public Component getHoverName() { return getItem().getName(this); }

	public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		lines.add(getHoverName());
		// Only the name and the item's own lines; the game adds more, such as enchantments and
		// attributes.
		getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
		return lines;
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
		return a.getItem() == b.getItem() && a.components.equals(b.components);
	}

	@Override
	public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()); }

	private record StackCodec(boolean optional) implements Codec<ItemStack> {
		@Override
		@SuppressWarnings({"unchecked", "rawtypes"})
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
			Map<T, T> map = new LinkedHashMap<>();
			if (stack.isEmpty()) {
				return optional ? DataResult.success(ops.createMap(map)) : DataResult.error(() -> "Empty stack not allowed");
			}
			map.put(ops.createString("id"), ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
			map.put(ops.createString("count"), ops.createInt(stack.count));
			Map<T, T> comps = new LinkedHashMap<>();
			for (Map.Entry<DataComponentType<?>, Object> e : stack.components.entrySet()) {
				Codec codec = Objects.requireNonNull(e.getKey().codec(), "component without a codec");
				DataResult<T> v = codec.encodeStart(ops, e.getValue());
				if (v.result().isEmpty()) return v;
				comps.put(ops.createString(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString()), v.result().get());
			}
			if (!comps.isEmpty()) map.put(ops.createString("components"), ops.createMap(comps));
			return DataResult.success(ops.createMap(map));
		}

		@Override
		public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
			var id = ops.get(input, "id").flatMap(ops::getStringValue);
			if (id.result().isEmpty()) {
				return optional ? DataResult.success(EMPTY) : DataResult.error(() -> "Stack without an id");
			}
			Identifier key = Identifier.tryParse(id.result().get());
			if (key == null || !BuiltInRegistries.ITEM.containsKey(key)) return DataResult.error(() -> "Unknown item " + id.result().get());
			int count = ops.get(input, "count").flatMap(ops::getNumberValue).result().map(Number::intValue).orElse(1);
			ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(key), count);
			var comps = ops.get(input, "components").flatMap(ops::getMapEntries).result();
			if (comps.isPresent()) {
				for (Map.Entry<T, T> e : (Iterable<Map.Entry<T, T>>) comps.get()::iterator) {
					String name = ops.getStringValue(e.getKey()).result().orElse("");
					DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.tryParse(name));
					if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component " + name);
					DataResult<?> v = type.codec().parse(ops, e.getValue());
					if (v.result().isEmpty()) return DataResult.error(() -> "Bad component " + name);
					stack.components.put(type, v.result().get());
				}
			}
			return DataResult.success(stack);
		}
	}
}
