// Stand-in for Minecraft's ItemArgument.
package net.minecraft.commands.arguments.item;

import java.util.concurrent.CompletableFuture;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.*;

/**
 * Parses straight to an ItemStack, where Minecraft's item argument yields an ItemInput and needs a
 * CommandBuildContext.
 */
public class ItemArgument implements ArgumentType<ItemStack> {
	public static ItemArgument item() { return new ItemArgument(); }

	public ItemStack parse(StringReader reader) throws CommandSyntaxException {
		Identifier id = Identifier.read(reader);
		Item item = BuiltInRegistries.ITEM.get(id).orElseThrow(() -> new CommandSyntaxException("Unknown item '" + id + "'"));
		ItemStack stack = new ItemStack(item);
		if (reader.canRead() && reader.peek() == '[') {
			reader.skip();
			// Component removal written as !id is not supported here, unlike Minecraft.
			while (reader.canRead() && reader.peek() != ']') {
				Identifier componentId = Identifier.read(reader);
				DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(componentId)
						.orElseThrow(() -> new CommandSyntaxException("Unknown component '" + componentId + "'"));
				reader.expect('=');
				setComponent(stack, type, TagParser.readValue(reader));
				if (!reader.canRead() || reader.peek() != ',') {
					break;
				}
				reader.skip();
			}
			reader.expect(']');
		}
		return stack;
	}

	private static <T> void setComponent(ItemStack stack, DataComponentType<T> type, Tag value) throws CommandSyntaxException {
		try {
			stack.set(type, type.codec().decode(value));
		} catch (IllegalArgumentException e) {
			throw new CommandSyntaxException("Malformed '" + type + "' component: '" + e.getMessage() + "'");
		}
	}

	public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		return SharedSuggestionProvider.suggestResource(BuiltInRegistries.ITEM.listElementIds(), builder);
	}
}
