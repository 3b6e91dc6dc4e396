// Stand-in for Minecraft's Player (the game is not served here): only what this project calls.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public abstract class Player extends LivingEntity {
	private final GameProfile gameProfile;
	private final Inventory inventory;
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;

	protected Player(Level level, GameProfile gameProfile, Inventory inventory) {
		super(level);
		this.gameProfile = gameProfile;
		this.uuid = gameProfile.id();
		this.inventory = inventory == null ? new Inventory(this) : inventory;
		this.inventoryMenu = new InventoryMenu();
		this.containerMenu = inventoryMenu;
	}

	public GameProfile getGameProfile() { return gameProfile; }

	public Inventory getInventory() { return inventory; }

	@Override
	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
	}

	public OptionalInt openMenu(@Nullable MenuProvider provider) { return OptionalInt.empty(); }

	public void closeContainer() {
		// Every player's menu gets removed here; the game's base Player only switches back to the
		// inventory menu, and ServerPlayer does the removal.
		containerMenu.removed(this);
		containerMenu = inventoryMenu;
	}
}
