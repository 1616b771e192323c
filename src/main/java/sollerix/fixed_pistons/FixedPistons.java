/*
 * Registers the push data component and adds a /fixedpistons command that only gamemaster-level
 * sources can use. The set branch checks that the target block is a piston, builds
 * PistonAttributes from the strength and two movement flags, and stores them in the level's
 * FixedPistonsSavedData under that position. The clear branch removes the entry for a position.
 * The redstone_fix branch sets a flag in the same saved data. isPiston is the shared test for
 * regular and sticky pistons.
 */
package sollerix.fixed_pistons;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FixedPistons implements ModInitializer
{
	public static final String MOD_ID="fixed-pistons";

	@Override
	public void onInitialize()
	{
		// register() has an empty body, but calling it loads FixedPistonsComponents, whose static
		// initializer registers PUSH before any commands run.
		FixedPistonsComponents.register();
		
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
			dispatcher.register(Commands.literal("fixedpistons")
			.requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
			.then(Commands.literal("set")
			.then(Commands.argument("pos", BlockPosArgument.blockPos())
			.then(Commands.argument("strength", IntegerArgumentType.integer(0, PistonAttributes.MAX_STRENGTH))
			.then(Commands.argument("move_immovable", BoolArgumentType.bool())
			.then(Commands.argument("move_indestructible", BoolArgumentType.bool())
			.executes(context ->
			{
				ServerLevel level=context.getSource().getLevel();
				// getLoadedBlockPos fails the command with a syntax error when the position is not
				// loaded, so the block state read below refers to a loaded chunk.
				BlockPos pos=BlockPosArgument.getLoadedBlockPos(context, "pos");
				BlockState state=level.getBlockState(pos);

				if(!isPiston(state))
				{
					context.getSource().sendFailure(Component.literal("That block is not a piston."));
					// Returning 0 reports the command as failed, and nothing is written.
					return 0;
				}

				PistonAttributes attributes=PistonAttributes.of(
					IntegerArgumentType.getInteger(context, "strength"),
					BoolArgumentType.getBool(context, "move_immovable"),
					BoolArgumentType.getBool(context, "move_indestructible"));

				FixedPistonsSavedData.get(level).set(pos, attributes);
				// The true argument also broadcasts the feedback to other operators, as vanilla
				// admin commands do.
				context.getSource().sendSuccess(() -> Component.literal("Fixed Pistons data set at " + pos.toShortString()), true);
				return 1;
			}))))))
			.then(Commands.literal("clear")
			.then(Commands.argument("pos", BlockPosArgument.blockPos())
			.executes(context ->
			{
				ServerLevel level=context.getSource().getLevel();
				BlockPos pos=BlockPosArgument.getLoadedBlockPos(context, "pos");
				// clear does not check the block type, so it also removes data left at a position
				// that is no longer a piston.
				FixedPistonsSavedData.get(level).clear(pos);
				context.getSource().sendSuccess(() -> Component.literal("Fixed Pistons data cleared at " + pos.toShortString()), true);
				return 1;
			})))
			.then(Commands.literal("redstone_fix")
			.then(Commands.argument("enabled", BoolArgumentType.bool())
			.executes(context ->
			{
				ServerLevel level=context.getSource().getLevel();
				boolean enabled=BoolArgumentType.getBool(context, "enabled");
				FixedPistonsSavedData.get(level).setRedstoneFix(enabled);
				context.getSource().sendSuccess(() -> Component.literal("Fixed Pistons redstone fix set to " + enabled), true);
				return 1;
			})))));
	}

	public static boolean isPiston(BlockState state)
	{
		// Only the two piston blocks count; piston heads and moving pistons return false.
		return state.is(Blocks.PISTON) || state.is(Blocks.STICKY_PISTON);
	}
}
