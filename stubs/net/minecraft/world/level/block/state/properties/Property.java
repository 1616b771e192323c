// Stand-in for Minecraft's Property.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

public record Property<T extends Comparable<T>>(String name, List<T> values) {
	public Optional<T> getValue(String text) {
		return values.stream().filter(value -> value.toString().equals(text)).findFirst();
	}
}
