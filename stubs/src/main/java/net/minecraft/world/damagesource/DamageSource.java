// Stand-in for Minecraft's DamageSource (the game is not served here): who dealt the damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public class DamageSource {
	private final @Nullable Entity attacker;

	public DamageSource(@Nullable Entity attacker) { this.attacker = attacker; }

	public @Nullable Entity getEntity() { return attacker; }
}
