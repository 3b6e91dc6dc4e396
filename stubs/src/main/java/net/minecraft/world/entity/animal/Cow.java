// Stand-in for Minecraft's Cow (the game is not served here): a passive mob the console can kill.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Cow extends LivingEntity {
	public Cow(Level level) { super(level); }
}
