// Stand-in for DataFixerUpper's RecordCodecBuilder.
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.function.*;
import com.mojang.serialization.*;
import net.minecraft.nbt.*;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
	public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

	/** A value equal to the default is left out. */
	private void write(O value, CompoundTag tag) {
		F fieldValue = getter.apply(value);
		if (!fieldValue.equals(field.defaultValue())) {
			tag.put(field.name(), field.codec().encode(fieldValue));
		}
	}

	private F read(CompoundTag tag) {
		Tag value = tag.get(field.name());
		return value == null ? field.defaultValue() : field.codec().decode(value);
	}

	public interface Function3<A, B, C, R> {
		R apply(A a, B b, C c);
	}

	public static final class Instance<O> {
		/**
		 * Only two- and three-field groups exist here; DataFixerUpper's Instance.group takes up to
		 * sixteen.
		 */
		public <A, B> Fields<O, A, B, Void> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new Fields<>(List.of(a, b)); }
		public <A, B, C> Fields<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) { return new Fields<>(List.of(a, b, c)); }
	}

	public record Fields<O, A, B, C>(List<RecordCodecBuilder<O, ?>> fields) {
		public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
			return codec(fields, values -> constructor.apply((A) values.get(0), (B) values.get(1)));
		}

		public Codec<O> apply(Instance<O> instance, Function3<A, B, C, O> constructor) {
			return codec(fields, values -> constructor.apply((A) values.get(0), (B) values.get(1), (C) values.get(2)));
		}
	}

	private static <O> Codec<O> codec(List<RecordCodecBuilder<O, ?>> fields, Function<List<Object>, O> constructor) {
		return new Codec<>() {
			public Tag encode(O value) {
				CompoundTag tag = new CompoundTag();
				fields.forEach(field -> field.write(value, tag));
				return tag;
			}

			// Throws IllegalArgumentException on a non-compound, whereas DataFixerUpper codecs
			// report errors through a DataResult.
			public O decode(Tag tag) {
				if (!(tag instanceof CompoundTag compound)) {
					throw new IllegalArgumentException("Not a compound: " + tag);
				}
				return constructor.apply(fields.stream().map(field -> (Object) field.read(compound)).toList());
			}
		};
	}
}
