// Stand-in for Brigadier's Suggestions.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
	private final List<String> list;

	/**
	 * Keeps first-added order, whereas Brigadier sorts suggestions alphabetically.
	 */
	Suggestions(List<String> list) { this.list = list.stream().distinct().toList(); }
	public List<String> getList() { return list; }
	public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(new Suggestions(List.of())); }
}
