// Stand-in for Minecraft's Enemy (the game is not served here): marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
