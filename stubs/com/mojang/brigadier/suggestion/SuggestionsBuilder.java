// Stand-in for Brigadier's SuggestionsBuilder.
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final String input;
	private final int start;
	private final List<String> list = new ArrayList<>();

	public SuggestionsBuilder(String input, int start) {
		this.input = input;
		this.start = start;
	}

	public String getInput() { return input; }
	public int getStart() { return start; }
	public String getRemaining() { return input.substring(start); }
	/**
	 * Uses the default locale, whereas Brigadier lowercases with Locale.ROOT.
	 */
	public String getRemainingLowerCase() { return getRemaining().toLowerCase(); }

	public SuggestionsBuilder suggest(String text) {
		if (!text.equals(getRemaining())) list.add(text);
		return this;
	}

	public SuggestionsBuilder createOffset(int start) { return new SuggestionsBuilder(input, start); }
	public Suggestions build() { return new Suggestions(list); }
	public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
