// Stand-in for Minecraft's SharedSuggestionProvider.
package net.minecraft.commands;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import com.mojang.brigadier.suggestion.*;
import net.minecraft.resources.Identifier;

public interface SharedSuggestionProvider {
	static CompletableFuture<Suggestions> suggestResource(Stream<Identifier> ids, SuggestionsBuilder builder) {
		String typed = builder.getRemainingLowerCase();
		// Plain prefix match here; Minecraft also matches after word separators.
		ids.filter(id -> id.toString().startsWith(typed) || id.path().startsWith(typed)).forEach(id -> builder.suggest(id.toString()));
		return builder.buildFuture();
	}
}
