// Stand-in for Minecraft's BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
	private final Level level;
	private final BlockPos pos;
	private final ItemStack stack;

	public BlockPlaceContext(Level level, BlockPos pos, ItemStack stack) {
		this.level = level;
		this.pos = pos;
		this.stack = stack;
	}

	public Level getLevel() { return level; }
	/**
	 * Returns the given position; Minecraft may offset it by the clicked face.
	 */
	public BlockPos getClickedPos() { return pos; }
	public ItemStack getItemInHand() { return stack; }
}
