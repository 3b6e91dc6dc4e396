// Stand-in for Fabric API's ExtendedMenuType (not served here): a menu type whose client copy is made
// from opening data sent through its codec.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
	private final ExtendedFactory<T, D> factory;
	private final StreamCodec<? super RegistryFriendlyByteBuf, D> codec;

	public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> codec) {
		super((id, inv) -> { throw new UnsupportedOperationException("An extended menu needs its opening data"); });
		this.factory = factory;
		this.codec = codec;
	}

	public StreamCodec<? super RegistryFriendlyByteBuf, D> getPacketCodec() { return codec; }

	/**
	 * This stub adds encodeData and createFromBuffer, which write and read the opening data
	 * through the codec; in Fabric, its own networking does that work.
	 */
	@SuppressWarnings("unchecked")
	public void encodeData(RegistryFriendlyByteBuf buf, Object data) { codec.encode(buf, (D) data); }

	/** The client's copy of the menu, from the opening data the server wrote. */
	public T createFromBuffer(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
		return factory.create(containerId, inventory, codec.decode(buf));
	}

	public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
		T create(int syncId, Inventory inventory, D data);
	}
}
