// Stand-in for Minecraft's BlockPlaceContext (the game is not served here): a player placing the held
// block item against a block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext {
	private final Player player;
	private final InteractionHand hand;
	private final ItemStack itemStack;
	private final BlockHitResult hitResult;

	public BlockPlaceContext(Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
		this.player = player;
		this.hand = hand;
		this.itemStack = itemStack;
		this.hitResult = hitResult;
	}

	public Player getPlayer() { return player; }

	public InteractionHand getHand() { return hand; }

	public ItemStack getItemInHand() { return itemStack; }

	public Level getLevel() { return player.level(); }

	/**
	 * Always the block beside the hit face; the game uses the hit block itself when it can be
	 * replaced, such as tall grass.
	 */
	public BlockPos getClickedPos() { return hitResult.getBlockPos().relative(hitResult.getDirection()); }

	/** The way the player looks, on the horizontal plane. */
	public Direction getHorizontalDirection() { return player.getDirection(); }
}
