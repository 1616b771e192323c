/*
 * Pre-parses a block argument for piston or sticky_piston that mixes vanilla properties with push
 * pseudo-properties such as strength, move_immovable and move_indestructible. It cuts the token
 * out of the reader and splits the bracket contents into entries. Recognized pseudo keys go into
 * ParsedPseudoProperties, and every other entry is rebuilt into a plain string that
 * BlockStateParser parses. The pseudo values are then merged into a "push" compound in the block
 * NBT. An empty Optional leaves the reader cursor untouched, so the caller can fall back to normal
 * parsing.
 */
package sollerix.fixed_pistons;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;

public final class FixedPistonsBlockArgument
{
	private FixedPistonsBlockArgument()
	{
	}

	public static Optional<BlockInput> parsePistonPseudoProperties(HolderLookup<Block> blocks, StringReader reader) throws CommandSyntaxException
	{
		int start=reader.getCursor();
		String input=reader.getString();
		// The token ends at the first whitespace outside brackets, braces and quotes, so spaces
		// inside NBT stay part of the argument.
		int end=findArgumentEnd(input, start);
		String rawArgument=input.substring(start, end);
		ParsedPseudoProperties parsed=parseRawArgument(rawArgument);

		// Null covers several cases: no bracket, an id that is not a piston, an unclosed bracket,
		// or no recognized pseudo-property.
		if(parsed==null)
			return Optional.empty();

		// allowNbt is true, so a trailing {...} is parsed too; a CommandSyntaxException from an
		// invalid vanilla part propagates to the caller.
		BlockStateParser.BlockResult vanillaResult=BlockStateParser.parseForBlock(blocks, parsed.vanillaArgument(), true);
		CompoundTag tag=vanillaResult.nbt()==null ? new CompoundTag() : vanillaResult.nbt().copy();
		// A push compound already given in the NBT, under "push" or "Push", is copied and kept.
		// writeTo then overwrites only the keys that were set as pseudo-properties.
		CompoundTag push=tag.getCompound("push")
			.or(() -> tag.getCompound("Push"))
			.map(CompoundTag::copy)
			.orElseGet(CompoundTag::new);
		parsed.writeTo(push);
		tag.put("push", push);
		// The cursor moves past the whole token only after parsing has succeeded.
		reader.setCursor(end);

		// Only the explicitly given vanilla properties are reported, so the pseudo keys never
		// count as block properties.
		return Optional.of(new BlockInput(vanillaResult.blockState(), vanillaResult.properties().keySet(), tag));
	}

	/**
	 * Example: "piston[facing=up,strength:20]{}" gives the block id "piston". The entry facing=up
	 * is not a pseudo key and stays vanilla, while strength:20 sets strength to 20. The rebuilt
	 * vanilla argument is "piston[facing=up]{}".
	 */
	private static ParsedPseudoProperties parseRawArgument(String rawArgument)
	{
		int bracketStart=rawArgument.indexOf('[');

		if(bracketStart<0)
			return null;

		String blockId=rawArgument.substring(0, bracketStart);

		// The text before '[' must be exactly one of the four ids; tags and other spellings are
		// not intercepted.
		if(!isPistonBlockId(blockId))
			return null;

		int bracketEnd=findClosingBracket(rawArgument, bracketStart);

		if(bracketEnd<0)
			return null;

		String properties=rawArgument.substring(bracketStart+1, bracketEnd);
		List<String> vanillaProperties=new ArrayList<>();
		ParsedPseudoProperties parsed=new ParsedPseudoProperties();

		for(String entry : splitProperties(properties))
		{
			if(entry.isBlank())
				continue;

			int separator=findPropertySeparator(entry);

			if(separator<0)
			{
				// An entry with no separator is passed through unchanged, so the vanilla parser
				// decides how to handle it.
				vanillaProperties.add(entry);
				continue;
			}

			String key=entry.substring(0, separator).trim();
			String value=entry.substring(separator+1).trim();

			// An unknown key, or a strength that fails to parse, is kept as a vanilla entry.
			if(!parsed.tryRead(key, value))
				vanillaProperties.add(entry);
		}

		// When no pseudo-property was found, returning null leaves plain piston arguments to the
		// untouched vanilla path.
		if(!parsed.hasAnyValue())
			return null;

		StringBuilder vanillaArgument=new StringBuilder(blockId);

		// If every entry was a pseudo-property, the brackets are dropped: "piston[strength=5]"
		// becomes "piston".
		if(!vanillaProperties.isEmpty())
			vanillaArgument.append('[').append(String.join(",", vanillaProperties)).append(']');

		// Text after the closing bracket, such as an NBT compound, is appended unchanged.
		vanillaArgument.append(rawArgument.substring(bracketEnd + 1));
		parsed.setVanillaArgument(vanillaArgument.toString());
		return parsed;
	}

	private static boolean isPistonBlockId(String blockId)
	{
		return blockId.equals("minecraft:piston") || blockId.equals("piston") || blockId.equals("minecraft:sticky_piston") || blockId.equals("sticky_piston");
	}

	/**
	 * Backslash escapes count only inside double quotes. For "piston[a=1] replace" with start 0,
	 * the function returns 11, the index of the space.
	 */
	private static int findArgumentEnd(String input, int start)
	{
		int squareDepth=0;
		int curlyDepth=0;
		boolean inQuote=false;
		boolean escaped=false;

		for(int i=start; i<input.length(); i++)
		{
			char c=input.charAt(i);

			if(escaped)
			{
				escaped=false;
				continue;
			}

			if(c=='\\' && inQuote)
			{
				escaped=true;
				continue;
			}

			if(c=='"')
			{
				inQuote=!inQuote;
				continue;
			}

			if(inQuote)
				continue;

			if(c=='[')
			{
				squareDepth++;
				continue;
			}

			if(c==']')
			{
				squareDepth--;
				continue;
			}

			if(c=='{')
			{
				curlyDepth++;
				continue;
			}

			if(c=='}')
			{
				curlyDepth--;
				continue;
			}

			if(Character.isWhitespace(c) && squareDepth==0 && curlyDepth==0)
				return i;
		}

		return input.length();
	}

	/**
	 * Brackets are not nested here: the first ']' outside quotes closes the list, and -1 means the
	 * list was never closed.
	 */
	private static int findClosingBracket(String rawArgument, int bracketStart)
	{
		boolean inQuote=false;
		boolean escaped=false;

		for(int i=bracketStart+1; i<rawArgument.length(); i++)
		{
			char c=rawArgument.charAt(i);

			if(escaped)
			{
				escaped=false;
				continue;
			}

			if(c=='\\' && inQuote)
			{
				escaped=true;
				continue;
			}

			if(c=='"')
			{
				inQuote=!inQuote;
				continue;
			}

			if(!inQuote && c==']')
				return i;
		}

		return -1;
	}

	/**
	 * Splits on commas outside quotes. The result always has at least one element, so "" yields
	 * [""] and a trailing comma yields an empty last entry; the caller skips both as blank.
	 */
	private static List<String> splitProperties(String properties)
	{
		List<String> entries=new ArrayList<>();
		int start=0;
		boolean inQuote=false;
		boolean escaped=false;

		for(int i=0; i<properties.length(); i++)
		{
			char c=properties.charAt(i);

			if(escaped)
			{
				escaped=false;
				continue;
			}

			if(c=='\\' && inQuote)
			{
				escaped=true;
				continue;
			}

			if(c=='"')
			{
				inQuote=!inQuote;
				continue;
			}

			if(!inQuote && c==',')
			{
				entries.add(properties.substring(start, i));
				start=i + 1;
			}
		}

		entries.add(properties.substring(start));
		return entries;
	}

	/**
	 * The earlier of '=' and ':' wins, so "strength=5" and "strength:5" both split at index 8; -1
	 * means the entry has neither.
	 */
	private static int findPropertySeparator(String entry)
	{
		int equals=entry.indexOf('=');
		int colon=entry.indexOf(':');

		if(equals<0)
			return colon;

		if(colon<0)
			return equals;

		return Math.min(equals, colon);
	}

	/**
	 * A null field means the key was not given, and only non-null fields are written to the push
	 * compound.
	 */
	private static final class ParsedPseudoProperties
	{
		private Integer strength;
		private Boolean moveImmovable;
		private Boolean moveIndestructible;
		private String vanillaArgument;

		private boolean tryRead(String rawKey, String rawValue)
		{
			// Keys are matched case-insensitively. A key repeated later, or an alias of it,
			// overwrites the earlier value.
			String key=rawKey.trim().toLowerCase(Locale.ROOT);

			try
			{
				switch(key)
				{
					case "strength", "push_strength", "force", "push_force", "push_limit" -> strength=parseInt(rawValue);
					// parseBoolean never throws, so any unrecognized boolean text is stored as
					// false rather than sent to the vanilla parser.
					case "move_immovable", "immovable", "move_obsidian", "movable_obsidian" -> moveImmovable=parseBoolean(rawValue);
					case "move_indestructible", "indestructible", "move_bedrock", "movable_bedrock" -> moveIndestructible=parseBoolean(rawValue);
					default -> {
						return false;
					}
				}
				return true;
			}
			catch(NumberFormatException ignored)
			{
				return false;
			}
		}

		private boolean hasAnyValue()
		{
			return strength!=null || moveImmovable!=null || moveIndestructible!=null;
		}

		private void writeTo(CompoundTag push)
		{
			if(strength!=null)
				push.putInt("strength", strength);

			if(moveImmovable!=null)
				push.putBoolean("move_immovable", moveImmovable);

			if(moveIndestructible!=null)
				push.putBoolean("move_indestructible", moveIndestructible);
		}

		private String vanillaArgument()
		{
			return vanillaArgument;
		}

		private void setVanillaArgument(String vanillaArgument)
		{
			this.vanillaArgument=vanillaArgument;
		}

		private static int parseInt(String value)
		{
			// One trailing NBT type suffix is removed, so "20s" parses as 20. The result is
			// clamped, so "-5" becomes 0 and values above MAX_STRENGTH become MAX_STRENGTH.
			String normalized=stripNumericSuffix(value.trim(), "bBsSlL");
			return Math.clamp(Integer.parseInt(normalized), 0, PistonAttributes.MAX_STRENGTH);
		}

		private static boolean parseBoolean(String value)
		{
			String normalized=value.trim().toLowerCase(Locale.ROOT);
			// Only true, 1, 1b and yes, in any case, give true; everything else, including "on",
			// gives false.
			return normalized.equals("true") || normalized.equals("1") || normalized.equals("1b") || normalized.equals("yes");
		}

		private static String stripNumericSuffix(String value, String suffixes)
		{
			// At most one character is removed: "5bb" becomes "5b" and then fails to parse.
			if(!value.isEmpty() && suffixes.indexOf(value.charAt(value.length()-1))>=0)
				return value.substring(0, value.length()-1);

			return value;
		}
	}
}
