// Stand-in for Minecraft's SoundEvents (the game is not served here): only the sounds this project plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
	private SoundEvents() {}

	public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent(Identifier.withDefaultNamespace("entity.experience_orb.pickup"));
	public static final SoundEvent VILLAGER_NO = new SoundEvent(Identifier.withDefaultNamespace("entity.villager.no"));
}
