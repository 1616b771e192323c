// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

public class Registry<T> implements HolderLookup<T> {
	private final Map<Identifier, T> entries = new LinkedHashMap<>();

	public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		// A repeated id replaces the old entry here; Minecraft's registries reject duplicates.
		registry.entries.put(id, value);
		return value;
	}

	public Optional<T> get(Identifier id) { return Optional.ofNullable(entries.get(id)); }
	public Stream<Identifier> listElementIds() { return entries.keySet().stream(); }

	public Identifier getKey(T value) {
		return entries.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
	}
}
