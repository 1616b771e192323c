// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.*;

public final class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public Tag get(String key) { return tags.get(key); }

	public Optional<CompoundTag> getCompound(String key) {
		return tags.get(key) instanceof CompoundTag compound ? Optional.of(compound) : Optional.empty();
	}

	public Tag put(String key, Tag tag) { return tags.put(key, tag); }
	/**
	 * Stores the int in the shared NumericTag, where Minecraft uses IntTag.
	 */
	public void putInt(String key, int value) { put(key, new NumericTag(value)); }
	public void putBoolean(String key, boolean value) { put(key, new NumericTag((byte) (value ? 1 : 0))); }
	public Set<String> keySet() { return tags.keySet(); }

	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((key, tag) -> copy.put(key, tag.copy()));
		return copy;
	}
}
