// Stand-in for Minecraft's LivingEntity (the game is not served here): only what this project calls.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
	protected LivingEntity(Level level) { super(level); }

	/**
	 * Always the empty stack in this stub; the game returns what the entity holds.
	 */
	public ItemStack getItemInHand(InteractionHand hand) { return ItemStack.EMPTY; }

	public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

	public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

	/** The entity dies; on the server, Fabric's after-death event fires. */
	public void die(DamageSource source) {
		if (!level().isClientSide()) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
	}
}
