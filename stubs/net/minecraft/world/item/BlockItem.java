// Stand-in for Minecraft's BlockItem.
package net.minecraft.world.item;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block) { this.block = block; }
	/**
	 * This stub neither checks whether the block may be placed nor shrinks the held stack, unlike
	 * Minecraft's BlockItem.
	 */
	public boolean place(BlockPlaceContext context) { return placeBlock(context, block.defaultBlockState()); }

	protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
		return context.getLevel().setBlock(context.getClickedPos(), state, 11);
	}

	public String getDescriptionId() { return "block." + toString().replace(':', '.'); }
}
