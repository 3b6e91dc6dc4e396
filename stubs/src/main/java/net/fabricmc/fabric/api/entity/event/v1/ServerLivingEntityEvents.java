// Stand-in for Fabric API's ServerLivingEntityEvents (not served here): only the event this project uses.
package net.fabricmc.fabric.api.entity.event.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
	private ServerLivingEntityEvents() {}

	public static final Event<AfterDeath> AFTER_DEATH = new Event<>(l -> (e, s) -> List.copyOf(l).forEach(c -> c.afterDeath(e, s)));

	public interface AfterDeath {
		void afterDeath(LivingEntity entity, DamageSource damageSource);
	}
}
