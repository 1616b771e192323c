// Stand-in for Minecraft's PistonStructureResolver: no slime or honey.
package net.minecraft.world.level.block.piston;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class PistonStructureResolver {
	private final Level level;
	private final BlockPos pistonPos;
	private final boolean extending;
	private final Direction pistonDirection;
	private final Direction pushDirection;
	private final List<BlockPos> toPush = new ArrayList<>();

	public PistonStructureResolver(Level level, BlockPos pistonPos, Direction pistonDirection, boolean extending) {
		this.level = level;
		this.pistonPos = pistonPos;
		this.extending = extending;
		this.pistonDirection = pistonDirection;
		this.pushDirection = extending ? pistonDirection : pistonDirection.getOpposite();
	}

	public boolean resolve() {
		toPush.clear();
		return addBlockLine(pistonPos.relative(pistonDirection, extending ? 1 : 2), pushDirection);
	}

	private boolean addBlockLine(BlockPos pos, Direction direction) {
		for (BlockState state = level.getBlockState(pos); !state.isAir(); state = level.getBlockState(pos)) {
			// Any unpushable block fails the whole move here, while Minecraft puts blocks that
			// break when pushed on a separate destroy list.
			if (!PistonBaseBlock.isPushable(state, level, pos, pushDirection, false, pistonDirection) || toPush.size() >= 12) {
				return false;
			}
			toPush.add(pos);
			if (!extending) {
				break;
			}
			pos = pos.relative(direction);
		}
		return true;
	}

	public List<BlockPos> getToPush() { return toPush; }
	public Direction getPushDirection() { return pushDirection; }
}
