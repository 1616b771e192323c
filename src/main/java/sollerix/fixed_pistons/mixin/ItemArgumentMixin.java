/*
 * Routes item-argument completion to FixedPistonsCommandSuggestions.suggestItem first. A present
 * result cancels listSuggestions and replaces the game's suggestions, and an empty one lets the
 * original run.
 */
package sollerix.fixed_pistons.mixin;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import sollerix.fixed_pistons.FixedPistonsCommandSuggestions;

import net.minecraft.commands.arguments.item.ItemArgument;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemArgument.class)
public abstract class ItemArgumentMixin {
	// Offers the push component's keys inside piston[...] in /give; elsewhere the game's suggestions stay
	@Inject(method = "listSuggestions", at = @At("HEAD"), cancellable = true)
	private <S> void fixedpistons$suggestPushComponent(CommandContext<S> context, SuggestionsBuilder builder, CallbackInfoReturnable<CompletableFuture<Suggestions>> cir) {
		// For give Steve piston[push={ the test expects strength, move_immovable and
		// move_indestructible.
		FixedPistonsCommandSuggestions.suggestItem(context, builder).ifPresent(cir::setReturnValue);
	}
}
