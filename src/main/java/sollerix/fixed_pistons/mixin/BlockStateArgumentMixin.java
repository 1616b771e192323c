/*
 * Intercepts block-state command arguments before the game runs. Parsing goes first to
 * FixedPistonsBlockArgument, which reads from the same reader using the argument's block lookup.
 * Suggestions go first to FixedPistonsCommandSuggestions. An empty Optional lets the game's method
 * run as usual. A present value becomes the return value, which cancels the original.
 */
package sollerix.fixed_pistons.mixin;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import sollerix.fixed_pistons.FixedPistonsBlockArgument;
import sollerix.fixed_pistons.FixedPistonsCommandSuggestions;

import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockStateArgument.class)
public abstract class BlockStateArgumentMixin {
	/**
	 * The argument's own block lookup, shadowed so the piston parser can resolve block ids from
	 * it.
	 */
	@Shadow @Final private HolderLookup<Block> blocks;

	// Parses a piston argument with pseudo-properties; any other argument is left to the game
	@Inject(method = "parse", at = @At("HEAD"), cancellable = true)
	private void fixedpistons$parsePseudoProperties(StringReader reader, CallbackInfoReturnable<BlockInput> cir) throws CommandSyntaxException {
		// A syntax error thrown by the piston parser leaves this handler and reaches the command
		// caller; the game's parser is not tried after it.
		FixedPistonsBlockArgument.parsePistonPseudoProperties(this.blocks, reader).ifPresent(cir::setReturnValue);
	}

	// Offers the piston properties inside the brackets; elsewhere the game's suggestions stay
	@Inject(method = "listSuggestions", at = @At("HEAD"), cancellable = true)
	private <S> void fixedpistons$suggestPistonProperties(CommandContext<S> context, SuggestionsBuilder builder, CallbackInfoReturnable<CompletableFuture<Suggestions>> cir) {
		// If the cursor is not inside piston brackets, the Optional is empty, so the test's sto
		// still completes to minecraft:stone.
		FixedPistonsCommandSuggestions.suggestBlockState(context, builder).ifPresent(cir::setReturnValue);
	}
}
