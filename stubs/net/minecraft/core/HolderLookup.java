// Stand-in for Minecraft's HolderLookup.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

public interface HolderLookup<T> {
	/**
	 * Returns the value itself, not a Holder keyed by ResourceKey as in Minecraft.
	 */
	Optional<T> get(Identifier id);

	Stream<Identifier> listElementIds();
}
