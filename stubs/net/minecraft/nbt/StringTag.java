// Stand-in for Minecraft's StringTag.
package net.minecraft.nbt;

import java.util.Optional;

public record StringTag(String value) implements Tag {
	public StringTag copy() { return this; }
	public Optional<String> asString() { return Optional.of(value); }
}
