// Stand-in for Minecraft's BlockStateArgument.
package net.minecraft.commands.arguments.blocks;

import java.util.concurrent.CompletableFuture;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public class BlockStateArgument implements ArgumentType<BlockInput> {
	private final HolderLookup<Block> blocks;

	public BlockStateArgument(HolderLookup<Block> blocks) { this.blocks = blocks; }
	/**
	 * Takes no CommandBuildContext and reads the built-in block registry directly, unlike
	 * Minecraft's block(context).
	 */
	public static BlockStateArgument block() { return new BlockStateArgument(BuiltInRegistries.BLOCK); }

	public BlockInput parse(StringReader reader) throws CommandSyntaxException {
		BlockStateParser.BlockResult result = BlockStateParser.parseForBlock(blocks, reader, true);
		return new BlockInput(result.blockState(), result.properties().keySet(), result.nbt());
	}

	/**
	 * Suggests only block ids, never properties.
	 */
	public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		return SharedSuggestionProvider.suggestResource(blocks.listElementIds(), builder);
	}
}
