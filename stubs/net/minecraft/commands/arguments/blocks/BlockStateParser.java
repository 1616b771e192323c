// Stand-in for Minecraft's BlockStateParser.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockStateParser {
	public record BlockResult(BlockState blockState, Map<Property<?>, Comparable<?>> properties, CompoundTag nbt) {}

	public static BlockResult parseForBlock(HolderLookup<Block> blocks, String input, boolean allowNbt) throws CommandSyntaxException {
		return parseForBlock(blocks, new StringReader(input), allowNbt);
	}

	public static BlockResult parseForBlock(HolderLookup<Block> blocks, StringReader reader, boolean allowNbt) throws CommandSyntaxException {
		Identifier id = Identifier.read(reader);
		Block block = blocks.get(id).orElseThrow(() -> new CommandSyntaxException("Unknown block type '" + id + "'"));
		BlockState state = block.defaultBlockState();
		Map<Property<?>, Comparable<?>> properties = new LinkedHashMap<>();
		// An empty list "[]" fails here at the property lookup, whereas Minecraft accepts it.
		if (reader.canRead() && reader.peek() == '[') {
			do {
				reader.skip();
				String name = reader.readString();
				Property<?> property = block.getProperties().stream().filter(candidate -> candidate.name().equals(name)).findFirst()
						.orElseThrow(() -> new CommandSyntaxException("Block " + id + " does not have property '" + name + "'"));
				reader.expect('=');
				state = setValue(state, property, reader.readString(), id);
				// A repeated property overwrites the earlier value here; Minecraft rejects
				// duplicates.
				properties.put(property, state.values().get(property));
			} while (reader.canRead() && reader.peek() == ',');
			reader.expect(']');
		}
		CompoundTag nbt = allowNbt && reader.canRead() && reader.peek() == '{' ? TagParser.parseCompoundAsArgument(reader) : null;
		return new BlockResult(state, properties, nbt);
	}

	private static <T extends Comparable<T>> BlockState setValue(BlockState state, Property<T> property, String value, Identifier id) throws CommandSyntaxException {
		return state.setValue(property, property.getValue(value)
				.orElseThrow(() -> new CommandSyntaxException("Block " + id + " does not accept '" + value + "' for " + property.name() + " property")));
	}
}
