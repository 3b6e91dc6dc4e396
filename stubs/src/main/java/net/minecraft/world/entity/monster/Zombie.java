// Stand-in for Minecraft's Zombie (the game is not served here): a hostile mob the console can kill.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity implements Enemy {
	public Zombie(Level level) { super(level); }
}
