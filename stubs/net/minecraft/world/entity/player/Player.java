// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;

public class Player extends Entity {
	private final String name;
	private final Level level;
	private final List<ItemStack> inventory = new ArrayList<>();

	public Player(String name, Level level) {
		this.name = name;
		this.level = level;
	}

	public String getName() { return name; }
	public List<ItemStack> getInventory() { return inventory; }

	/** Removes the block first, then drops its items. */
	public boolean destroyBlock(BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (!level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3)) {
			return false;
		}
		// Drops with an empty tool and no block entity here; Minecraft's mining drops use the held
		// tool.
		Block.dropResources(state, level, pos, null, this, ItemStack.EMPTY);
		return true;
	}
}
