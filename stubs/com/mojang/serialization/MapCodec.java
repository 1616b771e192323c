// Stand-in for DataFixerUpper's MapCodec.
package com.mojang.serialization;

import java.util.function.Function;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * A record holding name, codec and default, unlike DataFixerUpper's abstract MapCodec.
 */
public record MapCodec<A>(String name, Codec<A> codec, A defaultValue) {
	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
}
