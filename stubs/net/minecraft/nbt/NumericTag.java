// Stand-in for Minecraft's numeric NBT tags, all in one class.
package net.minecraft.nbt;

import java.util.Optional;

public record NumericTag(Number value) implements Tag {
	public NumericTag copy() { return this; }
	public Optional<Number> asNumber() { return Optional.of(value); }
	public Optional<Boolean> asBoolean() { return Optional.of(value.byteValue() != 0); }
}
