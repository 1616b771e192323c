// Stand-in for Minecraft's PistonBaseBlock.
package net.minecraft.world.level.block.piston;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class PistonBaseBlock extends Block {
	public static final Property<Direction> FACING = new Property<>("facing", List.of(Direction.values()));
	public static final Property<Boolean> EXTENDED = new Property<>("extended", List.of(false, true));
	// Moved by a piston, no neighbour updates.
	private static final int MOVED = 68;

	private final boolean isSticky;

	public PistonBaseBlock(boolean isSticky) {
		super(1.5F, FACING, EXTENDED);
		this.isSticky = isSticky;
	}

	public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState) {
		if (!oldState.is(this)) {
			neighborChanged(state, level, pos);
		}
	}

	public void neighborChanged(BlockState state, Level level, BlockPos pos) {
		boolean powered = getNeighborSignal(level, pos, state.getValue(FACING));
		if (powered != state.getValue(EXTENDED)) {
			// The move runs at once here, while Minecraft's piston queues a block event that runs
			// the move later in the tick.
			triggerEvent(state, level, pos, powered ? 0 : 1, 0);
		}
	}

	/** Powered from any side but the front or, through quasi-connectivity, at the block above. */
	private boolean getNeighborSignal(SignalGetter level, BlockPos pos, Direction facing) {
		for (Direction direction : Direction.values()) {
			if (direction != facing && level.hasSignal(pos.relative(direction), direction)) {
				return true;
			}
		}
		BlockPos above = pos.above();
		for (Direction direction : Direction.values()) {
			if (direction != Direction.DOWN && level.hasSignal(above.relative(direction), direction)) {
				return true;
			}
		}
		return false;
	}

	protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) {
		Direction facing = state.getValue(FACING);
		if (id == 0 && !moveBlocks(level, pos, facing, true)) {
			return false;
		}
		if (id == 1) {
			if (level.getBlockState(pos.relative(facing)).is(Blocks.PISTON_HEAD)) {
				level.setBlock(pos.relative(facing), Blocks.AIR.defaultBlockState(), MOVED);
			}
			BlockState pulled = level.getBlockState(pos.relative(facing, 2));
			if (isSticky && !pulled.isAir() && isPushable(pulled, level, pos.relative(facing, 2), facing.getOpposite(), false, facing)) {
				moveBlocks(level, pos, facing, false);
			}
		}
		return level.setBlock(pos, state.setValue(EXTENDED, id == 0), 67);
	}

	private boolean moveBlocks(Level level, BlockPos pos, Direction facing, boolean extending) {
		PistonStructureResolver resolver = new PistonStructureResolver(level, pos, facing, extending);
		if (!resolver.resolve()) {
			return false;
		}
		Map<BlockPos, BlockState> moved = new LinkedHashMap<>();
		resolver.getToPush().forEach(from -> moved.put(from.relative(resolver.getPushDirection()), level.getBlockState(from)));
		if (extending) {
			moved.put(pos.relative(facing), Blocks.PISTON_HEAD.defaultBlockState().setValue(FACING, facing));
		}
		moved.keySet().forEach(target -> level.setBlock(target, Blocks.MOVING_PISTON.defaultBlockState(), MOVED));
		resolver.getToPush().stream().filter(from -> !moved.containsKey(from)).forEach(from -> level.setBlock(from, Blocks.AIR.defaultBlockState(), MOVED));
		moved.forEach((target, state) -> level.setBlock(target, state, MOVED));
		return true;
	}

	/**
	 * Here allowDestroy and pistonFacing are ignored, and only the four listed blocks, unbreakable
	 * blocks, piston heads and extended pistons refuse; Minecraft also checks push reactions,
	 * block entities and the build height.
	 */
	public static boolean isPushable(BlockState state, Level level, BlockPos pos, Direction direction, boolean allowDestroy, Direction pistonFacing) {
		if (state.is(Blocks.OBSIDIAN) || state.is(Blocks.CRYING_OBSIDIAN) || state.is(Blocks.RESPAWN_ANCHOR) || state.is(Blocks.REINFORCED_DEEPSLATE)) {
			return false;
		}
		return state.getDestroySpeed(level, pos) != -1 && !state.is(Blocks.PISTON_HEAD) && !(state.getBlock() instanceof PistonBaseBlock && state.getValue(EXTENDED));
	}
}
