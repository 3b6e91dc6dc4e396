// Stand-in for Fabric API's BlockEntityRendererRegistry (not served here): renderer factories by
// block entity type.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jspecify.annotations.Nullable;

public final class BlockEntityRendererRegistry {
	private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

	private BlockEntityRendererRegistry() {}

	public static <E extends BlockEntity, S extends BlockEntityRenderState> void register(BlockEntityType<? extends E> type, BlockEntityRendererProvider<E, S> provider) {
		PROVIDERS.put(type, provider);
	}

	/**
	 * This stub adds this lookup, which Fabric's registry does not have; an unregistered type
	 * gives null.
	 */
	public static @Nullable BlockEntityRendererProvider<?, ?> get(BlockEntityType<?> type) { return PROVIDERS.get(type); }
}
