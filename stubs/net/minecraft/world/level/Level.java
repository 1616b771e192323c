// Stand-in for Minecraft's Level: the blocks of a loaded area, block updates and dropped items.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements SignalGetter {
	public final List<Entity> entities = new ArrayList<>();
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final boolean clientSide;

	public Level(boolean clientSide) { this.clientSide = clientSide; }
	public boolean isClientSide() { return clientSide; }

	/**
	 * A fixed box counts as loaded here (x and z between -255 and 255, y from -64 to 319), unlike
	 * Minecraft, which checks whether the chunk at that position is loaded.
	 */
	public boolean isLoaded(BlockPos pos) {
		return Math.abs(pos.getX()) < 256 && Math.abs(pos.getZ()) < 256 && pos.getY() >= -64 && pos.getY() < 320;
	}

	public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
	public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

	/** Flag 1 updates the neighbours; flag 64 (moved by a piston) skips onPlace. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		BlockState oldState = getBlockState(pos);
		if (!isLoaded(pos) || oldState.equals(state)) {
			return false;
		}
		blocks.put(pos, state);
		if ((flags & 64) == 0) {
			state.getBlock().onPlace(state, this, pos, oldState);
		}
		if ((flags & 1) != 0) {
			updateNeighborsAt(pos);
		}
		return true;
	}

	public void updateNeighborsAt(BlockPos pos) {
		for (Direction direction : Direction.values()) {
			BlockState state = getBlockState(pos.relative(direction));
			state.getBlock().neighborChanged(state, this, pos.relative(direction));
		}
	}

	/** Drops the block's items first, then removes it. */
	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		if (dropBlock) {
			Block.dropResources(getBlockState(pos), this, pos, null, null, ItemStack.EMPTY);
		}
		return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}

	public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
}
