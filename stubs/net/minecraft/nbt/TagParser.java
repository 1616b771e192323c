// Stand-in for Minecraft's TagParser.
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class TagParser {
	public static CompoundTag parseCompoundAsArgument(StringReader reader) throws CommandSyntaxException {
		reader.expect('{');
		CompoundTag compound = new CompoundTag();
		while (reader.canRead() && reader.peek() != '}') {
			String key = reader.readString();
			reader.expect(':');
			compound.put(key, readValue(reader));
			if (!reader.canRead() || reader.peek() != ',') {
				break;
			}
			reader.skip();
		}
		reader.expect('}');
		return compound;
	}

	public static Tag readValue(StringReader reader) throws CommandSyntaxException {
		if (reader.canRead() && reader.peek() == '{') {
			return parseCompoundAsArgument(reader);
		}
		String text = reader.readString();
		if (text.equals("true") || text.equals("false")) {
			return new NumericTag((byte) (text.equals("true") ? 1 : 0));
		}
		// Suffixes b, s and l are dropped and each integer is held as a long, where Minecraft
		// builds a byte, short or long tag per suffix.
		if (text.matches("[-+]?[0-9]+[bBsSlL]?")) {
			return new NumericTag(Long.parseLong(text.replaceAll("[bBsSlL]$", "")));
		}
		if (text.matches("[-+]?[0-9]*\\.?[0-9]+[fFdD]?")) {
			return new NumericTag(Double.parseDouble(text));
		}
		if (text.isEmpty()) {
			throw new CommandSyntaxException("Expected value");
		}
		return new StringTag(text);
	}
}
