// Stand-in for Minecraft's BlockInput.
package net.minecraft.commands.arguments.blocks;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockInput {
	private final BlockState state;
	private final CompoundTag tag;

	public BlockInput(BlockState state, Set<Property<?>> properties, CompoundTag tag) {
		this.state = state;
		this.tag = tag;
	}

	/**
	 * Only the state is set and the tag is never applied, unlike Minecraft, which loads it into
	 * the block entity.
	 */
	public boolean place(ServerLevel level, BlockPos pos, int flags) { return level.setBlock(pos, state, flags); }
}
