// Stand-in for Brigadier's CommandDispatcher: walks the command tree to run or complete a line.
package com.mojang.brigadier;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

	public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
		root.then(command);
		return command;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		Map<String, Object> args = new HashMap<>();
		ArgumentBuilder<S, ?> node = root;
		while (node != null && reader.canRead()) {
			node = step(node, reader, source, args);
			if (reader.canRead()) reader.skip();
		}
		if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
		return node.getCommand().run(new CommandContext<>(source, args));
	}

	/**
	 * Takes a raw line and source, whereas Brigadier's version takes ParseResults. A half-typed
	 * argument's syntax error is swallowed so completion can go on.
	 */
	public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
		StringReader reader = new StringReader(input);
		Map<String, Object> args = new HashMap<>();
		ArgumentBuilder<S, ?> node = root;
		int start = 0;
		try {
			for (ArgumentBuilder<S, ?> next; (next = step(node, reader, source, args)) != null && reader.canRead(); start = reader.getCursor()) {
				reader.skip();
				node = next;
			}
		} catch (CommandSyntaxException partialArgument) {
		}
		SuggestionsBuilder all = new SuggestionsBuilder(input, input.length());
		for (ArgumentBuilder<S, ?> child : node.getChildren()) {
			if (!child.getRequirement().test(source)) continue;
			if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().startsWith(input.substring(start))) {
				all.suggest(literal.getLiteral());
			} else if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
				argument.getType().listSuggestions(new CommandContext<>(source, args), new SuggestionsBuilder(input, start)).join().getList().forEach(all::suggest);
			}
		}
		return all.buildFuture();
	}

	/**
	 * Children are tried in registration order and the first that parses wins, whereas Brigadier
	 * gives a matching literal priority and ranks competing argument parses.
	 */
	private ArgumentBuilder<S, ?> step(ArgumentBuilder<S, ?> node, StringReader reader, S source, Map<String, Object> args) throws CommandSyntaxException {
		int start = reader.getCursor();
		String word = reader.getRemaining().split(" ", -1)[0];
		CommandSyntaxException error = null;
		for (ArgumentBuilder<S, ?> child : node.getChildren()) {
			if (!child.getRequirement().test(source)) continue;
			if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
				reader.setCursor(start + word.length());
				return child;
			}
			if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
				try {
					Object value = argument.getType().parse(reader);
					if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Incorrect argument for command");
					args.put(argument.getName(), value);
					return child;
				} catch (CommandSyntaxException e) {
					reader.setCursor(start);
					error = error == null ? e : error;
				}
			}
		}
		if (error != null) throw error;
		return null;
	}
}
