// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
	public static final Block AIR = register("air", new Block(0));
	public static final Block STONE = register("stone", new Block(1.5F));
	public static final Block BEDROCK = register("bedrock", new Block(-1));
	public static final Block OBSIDIAN = register("obsidian", new Block(50));
	public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(50));
	public static final Block RESPAWN_ANCHOR = register("respawn_anchor", new Block(50));
	public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate", new Block(55));
	public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(5) {
		public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 15; }
	});
	public static final Block PISTON = register("piston", new PistonBaseBlock(false));
	public static final Block STICKY_PISTON = register("sticky_piston", new PistonBaseBlock(true));
	public static final Block PISTON_HEAD = register("piston_head", new Block(1.5F, PistonBaseBlock.FACING));
	/**
	 * A plain block with no block entity here; in Minecraft the moving piston holds a block entity
	 * that finishes the move over later ticks, while this stub writes the moved states at once.
	 */
	public static final Block MOVING_PISTON = register("moving_piston", new Block(-1));

	private static Block register(String name, Block block) {
		return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
	}
}
