// Stand-in for DataFixerUpper's Codec.
package com.mojang.serialization;

import java.util.*;
import java.util.function.Function;
import net.minecraft.nbt.*;

/**
 * Encodes and decodes straight to Tag and throws IllegalArgumentException on a bad tag, whereas
 * DataFixerUpper's Codec works through DynamicOps and returns a DataResult.
 */
public interface Codec<A> {
	Codec<Integer> INT = of(NumericTag::new, tag -> tag.asNumber().map(Number::intValue), "number");
	Codec<Boolean> BOOL = of(value -> new NumericTag((byte) (value ? 1 : 0)), Tag::asBoolean, "boolean");
	Codec<String> STRING = of(StringTag::new, Tag::asString, "string");

	Tag encode(A value);

	A decode(Tag tag);

	private static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, Optional<A>> decoder, String expected) {
		return new Codec<>() {
			public Tag encode(A value) { return encoder.apply(value); }

			public A decode(Tag tag) {
				return decoder.apply(tag).orElseThrow(() -> new IllegalArgumentException("Not a " + expected + ": " + tag));
			}
		};
	}

	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
		return new Codec<>() {
			public Tag encode(Map<K, V> map) {
				CompoundTag tag = new CompoundTag();
				map.forEach((key, value) -> tag.put(keyCodec.encode(key).asString().orElseThrow(), valueCodec.encode(value)));
				return tag;
			}

			public Map<K, V> decode(Tag tag) {
				if (!(tag instanceof CompoundTag compound)) {
					throw new IllegalArgumentException("Not a map: " + tag);
				}
				Map<K, V> map = new HashMap<>();
				for (String key : compound.keySet()) {
					map.put(keyCodec.decode(new StringTag(key)), valueCodec.decode(compound.get(key)));
				}
				return map;
			}
		};
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return new MapCodec<>(name, this, defaultValue); }
}
