// Stand-in for Minecraft's Commands: /setblock, /fill, /give, then Fabric's CommandRegistrationCallback.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.arguments.blocks.*;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;

public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public Commands() {
		// Loads the items, and so the blocks, into their registries.
		Items.AIR.getClass();
		// Only the destroy mode exists here; Minecraft's /setblock also offers keep and replace.
		dispatcher.register(literal("setblock").then(argument("pos", BlockPosArgument.blockPos())
				.then(argument("block", BlockStateArgument.block()).executes(context -> fill(context, "pos", "pos", false))
				.then(literal("destroy").executes(context -> fill(context, "pos", "pos", true))))));
		dispatcher.register(literal("fill").then(argument("from", BlockPosArgument.blockPos()).then(argument("to", BlockPosArgument.blockPos())
				.then(argument("block", BlockStateArgument.block()).executes(context -> fill(context, "from", "to", false))))));
		// The player is matched by exact name from a single word and no count is taken, unlike
		// Minecraft's /give with an entity selector.
		dispatcher.register(literal("give").then(argument("player", StringArgumentType.word()).then(argument("item", ItemArgument.item()).executes(context -> {
			String name = StringArgumentType.getString(context, "player");
			Player player = context.getSource().getLevel().players().stream().filter(candidate -> candidate.getName().equals(name)).findFirst()
					.orElseThrow(() -> new CommandSyntaxException("No player was found"));
			ItemStack stack = context.getArgument("item", ItemStack.class).copy();
			player.getInventory().add(stack);
			context.getSource().sendSuccess(() -> Component.literal("Gave " + stack + " to " + name), true);
			return 1;
		}))));
		// Passes null for the build context, where Minecraft passes a real CommandBuildContext.
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, CommandSelection.DEDICATED);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	private static int fill(CommandContext<CommandSourceStack> context, String fromName, String toName, boolean destroy) throws CommandSyntaxException {
		BlockPos from = BlockPosArgument.getLoadedBlockPos(context, fromName);
		BlockPos to = BlockPosArgument.getLoadedBlockPos(context, toName);
		BlockInput block = context.getArgument("block", BlockInput.class);
		var level = context.getSource().getLevel();
		int count = 0;
		// No volume limit is checked, while Minecraft's /fill rejects areas above its configured
		// maximum.
		for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++) {
			for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++) {
				for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++) {
					BlockPos pos = new BlockPos(x, y, z);
					if (destroy) {
						level.destroyBlock(pos, true);
					}
					if (block.place(level, pos, 2)) {
						level.updateNeighborsAt(pos);
						count++;
					}
				}
			}
		}
		if (count == 0) {
			throw new CommandSyntaxException("Could not set the block");
		}
		String message = "Changed " + count + " block(s)";
		context.getSource().sendSuccess(() -> Component.literal(message), true);
		return count;
	}

	public enum CommandSelection {
		DEDICATED
	}
}
