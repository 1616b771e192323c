// Stand-in for Minecraft's SignalGetter.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.BlockState;

public interface SignalGetter extends BlockGetter {
	/**
	 * Only the signal given by the block at pos counts here; Minecraft also counts power conducted
	 * through solid blocks.
	 */
	default boolean hasSignal(BlockPos pos, Direction direction) {
		BlockState state = getBlockState(pos);
		return state.getBlock().getSignal(state, this, pos, direction) > 0;
	}
}
