// Stand-in for Minecraft's BlockPosArgument.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<BlockPos> {
	public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

	/**
	 * Reads three absolute integers only; Minecraft also takes relative (~) and local (^)
	 * coordinates.
	 */
	public BlockPos parse(StringReader reader) throws CommandSyntaxException {
		int x = reader.readInt();
		reader.expect(' ');
		int y = reader.readInt();
		reader.expect(' ');
		return new BlockPos(x, y, reader.readInt());
	}

	public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		BlockPos pos = context.getArgument(name, BlockPos.class);
		if (!context.getSource().getLevel().isLoaded(pos)) {
			throw new CommandSyntaxException("That position is not loaded");
		}
		return pos;
	}
}
