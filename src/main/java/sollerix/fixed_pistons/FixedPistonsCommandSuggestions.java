/*
 * Builds tab-completion suggestions for piston push data in /setblock, /fill and /give by scanning
 * the raw input text up to the cursor. For setblock and fill, when the cursor is inside an open
 * bracket after a piston id, it offers the vanilla facing and extended keys plus the push keys.
 * For give, it guides the typing of push={...} step by step inside the item brackets. An empty
 * Optional tells the caller to use its normal suggestions. Shared helpers find the current entry
 * and replacement start by walking backward, and count quote-aware bracket depth.
 */
package sollerix.fixed_pistons;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public final class FixedPistonsCommandSuggestions
{
	/**
	 * Keys inside the push compound use ':' as SNBT does; strength only offers the vanilla default
	 * value.
	 */
	private static final List<Entry> PUSH_DATA=List.of(
		new Entry("strength", ":", Integer.toString(PistonAttributes.VANILLA_STRENGTH)),
		new Entry("move_immovable", ":", "true", "false"),
		new Entry("move_indestructible", ":", "true", "false"));
	/**
	 * Vanilla properties take '=' and the push keys take ':'; FixedPistonsBlockArgument accepts
	 * either separator for all of them.
	 */
	private static final List<Entry> PISTON_BLOCK_DATA=List.of(
		new Entry("facing", "=", "north", "south", "east", "west", "up", "down"),
		new Entry("extended", "=", "true", "false"),
		new Entry("strength", ":", Integer.toString(PistonAttributes.VANILLA_STRENGTH)),
		new Entry("move_immovable", ":", "true", "false"),
		new Entry("move_indestructible", ":", "true", "false"));

	private FixedPistonsCommandSuggestions()
	{
	}

	public static <S> Optional<CompletableFuture<Suggestions>> suggestBlockState(CommandContext<S> context, SuggestionsBuilder builder)
	{
		String input=builder.getInput();
		int cursor=cursor(builder);

		// The leading command word decides the case, with or without a slash, so the item path and
		// the block path never overlap.
		if(!isCommand(input, "setblock") && !isCommand(input, "fill"))
			return Optional.empty();

		// The later of the piston and sticky piston matches wins, so the nearest one before the
		// cursor is the one used.
		int pistonStart=findLastPistonBeforeCursor(input, cursor);

		if(pistonStart<0)
			return Optional.empty();

		// A positive '[' depth from the piston id to the cursor means the cursor is inside that
		// piston's property list.
		if(insideUnclosed(input, cursor, pistonStart, '[', ']'))
			return Optional.of(suggestStructured(input, builder, '[', ']', PISTON_BLOCK_DATA));

		return Optional.empty();
	}

	public static <S> Optional<CompletableFuture<Suggestions>> suggestItem(CommandContext<S> context, SuggestionsBuilder builder)
	{
		String input=builder.getInput();

		if(!isCommand(input, "give"))
			return Optional.empty();

		// The regular piston is tried first; once it matches and the cursor is in its brackets,
		// the sticky piston is not checked.
		Optional<CompletableFuture<Suggestions>> pistonSuggestions=suggestPushItem(input, builder, "minecraft:piston", "piston");

		if(pistonSuggestions.isPresent())
			return pistonSuggestions;

		return suggestPushItem(input, builder, "minecraft:sticky_piston", "sticky_piston");
	}

	private static Optional<CompletableFuture<Suggestions>> suggestPushItem(String input, SuggestionsBuilder builder, String namespacedItem, String shortItem)
	{
		int cursor=cursor(builder);
		int itemStart=findLastItemBeforeCursor(input, cursor, namespacedItem, shortItem);

		if(itemStart<0)
			return Optional.empty();

		// The short form needs a leading space, so "sticky_piston[" is not mistaken for "piston[".
		int bracketStart=Math.max(input.lastIndexOf(namespacedItem + "[", cursor), input.lastIndexOf(" " + shortItem + "[", cursor));

		if(bracketStart<0 || !insideUnclosed(input, cursor, bracketStart, '[', ']'))
			return Optional.empty();

		int pushStart=input.lastIndexOf("push", cursor);

		// A "push" before this item's bracket belongs to an earlier argument and is ignored.
		if(pushStart>=bracketStart)
		{
			// Completion goes in stages: "push" offers "=", "push=" offers "{", inside the
			// compound the push keys are offered, and right after "}" a "]" is offered.
			if(endsWithBeforeCursor(input, cursor, "push"))
				return Optional.of(suggestAtCursor(builder, "="));

			if(endsWithBeforeCursor(input, cursor, "push="))
				return Optional.of(suggestAtCursor(builder, "{"));

			int compoundStart=input.lastIndexOf("push={", cursor);

			if(compoundStart>=bracketStart && insideUnclosed(input, cursor, compoundStart, '{', '}'))
				return Optional.of(suggestStructured(input, builder, '{', '}', PUSH_DATA));

			if(endsWithBeforeCursor(input, cursor, "}"))
				return Optional.of(suggestAtCursor(builder, "]"));
		}

		// In any other position inside the brackets, the only key offered is push itself.
		return Optional.of(suggestStructured(input, builder, '[', ']', List.of(new Entry("push", "=", "{"))));
	}

	/**
	 * Walkthrough for "piston[fac": the partial "fac" is not a full key and has no separator, so
	 * suggestKeys offers facing. "piston[facing" offers "=", "piston[facing=" offers the six
	 * directions, and "piston[facing=up" offers "," and "]".
	 */
	private static CompletableFuture<Suggestions> suggestStructured(String input, SuggestionsBuilder builder, char open, char close, List<Entry> entries)
	{
		int cursor=cursor(builder);
		int containerStart=input.lastIndexOf(open, cursor);

		if(containerStart<0)
			return builder.buildFuture();

		int replacementStart=findReplacementStart(input, cursor);
		String partial=input.substring(replacementStart, cursor).trim();
		String rawCurrentEntry=input.substring(findCurrentEntryStart(input, cursor, open), cursor);
		String currentEntry=rawCurrentEntry.trim();

		// A bare key followed by whitespace gets no suggestions, because nothing valid is expected
		// there.
		if(!rawCurrentEntry.equals(rawCurrentEntry.stripTrailing()) && !currentEntry.contains(":") && !currentEntry.contains("="))
			return builder.buildFuture();

		// An empty entry, right after the opening bracket or a comma, starts a new key.
		if(currentEntry.isEmpty() || currentEntry.endsWith(","))
			return suggestKeys(input, builder, entries, replacementStart);

		Entry currentKey=findEntryForBareKey(rawCurrentEntry, entries);

		if(currentKey!=null)
			return suggestAtCursor(builder, currentKey.separator());

		Entry awaitingValue=findEntryAwaitingValue(rawCurrentEntry, entries);

		if(awaitingValue!=null)
			return suggestAtCursor(builder, awaitingValue.values());

		if(!partial.isEmpty() && !currentEntry.contains(":") && !currentEntry.contains("="))
			return suggestKeys(input, builder, entries, replacementStart);

		return suggestAtCursor(builder, ",", Character.toString(close));
	}

	private static CompletableFuture<Suggestions> suggestKeys(String input, SuggestionsBuilder builder, List<Entry> entries, int replacementStart)
	{
		int cursor=cursor(builder);
		// The partial text is lowercased to match the lowercased keys below, so the prefix match
		// ignores case.
		String partial=input.substring(replacementStart, cursor).toLowerCase(Locale.ROOT);
		// Offsetting to replacementStart makes a chosen key replace the partial text instead of
		// being appended to it.
		SuggestionsBuilder offset=builder.createOffset(replacementStart);

		for(Entry entry : entries)
		{
			// A key already written with ':' or '=' in the current container is not suggested
			// again.
			if(inputAlreadyContains(input, replacementStart, entry.key()))
				continue;

			if(entry.key().toLowerCase(Locale.ROOT).startsWith(partial))
				offset.suggest(entry.key());
		}

		return offset.buildFuture();
	}

	private static CompletableFuture<Suggestions> suggestAtCursor(SuggestionsBuilder builder, String... suggestions)
	{
		// These suggestions are inserted at the cursor and replace nothing.
		SuggestionsBuilder offset=builder.createOffset(cursor(builder));

		for(String suggestion : suggestions)
			offset.suggest(suggestion);

		return offset.buildFuture();
	}

	private static Entry findEntryForBareKey(String currentEntry, List<Entry> entries)
	{
		// Trailing whitespace disqualifies the entry, and the key must match exactly, including
		// case.
		if(!currentEntry.equals(currentEntry.stripTrailing()))
			return null;

		String normalized=currentEntry.trim();

		if(normalized.contains(":") || normalized.contains("="))
			return null;

		for(Entry entry : entries)
		{
			if(entry.key().equals(normalized))
				return entry;
		}

		return null;
	}

	/**
	 * Only "key" + separator, after any leading spaces and with nothing typed after it, qualifies.
	 */
	private static Entry findEntryAwaitingValue(String currentEntry, List<Entry> entries)
	{
		if(!currentEntry.equals(currentEntry.stripTrailing()))
			return null;

		for(Entry entry : entries)
		{
			// The comparison is case-sensitive, so "Strength:" does not count as awaiting a value.
			if(currentEntry.stripLeading().equals(entry.key() + entry.separator()))
				return entry;
		}

		return null;
	}

	private static boolean inputAlreadyContains(String input, int replacementStart, String key)
	{
		// Only text after the nearest '{' or '[' before the key start is searched, so keys in an
		// outer container do not count.
		int containerStart=Math.max(input.lastIndexOf('{', replacementStart), input.lastIndexOf('[', replacementStart));

		if(containerStart<0)
			return false;

		String before=input.substring(containerStart+1, replacementStart).toLowerCase(Locale.ROOT);
		String lowerKey=key.toLowerCase(Locale.ROOT);

		// This is a plain substring test: any text containing "facing=" in the container counts as
		// facing already present.
		return before.contains(lowerKey + ":") || before.contains(lowerKey + "=");
	}

	/**
	 * Walks left from the cursor, skipping quoted text and jumping over closed bracket pairs. It
	 * stops after the nearest unnested comma or the matching open character. For
	 * "piston[facing=up,ext" it returns the index just after the comma, and it returns 0 when no
	 * boundary is found.
	 */
	private static int findCurrentEntryStart(String input, int cursor, char open)
	{
		int depth=0;
		boolean inQuote=false;
		boolean escaped=false;

		for(int i=cursor-1; i>=0; i--)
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

			if(c=='}' || c==']')
			{
				depth++;
				continue;
			}

			if(c=='{' || c=='[')
			{
				if(depth==0 && c==open)
					return i+1;

				depth--;
				continue;
			}

			if(c==',' && depth==0)
				return i+1;
		}

		return 0;
	}

	/**
	 * Walks left to the nearest delimiter; for "[facing=no" the start lands just after '=', so
	 * only "no" is replaced.
	 */
	private static int findReplacementStart(String input, int cursor)
	{
		int start=cursor;

		while(start>0)
		{
			char c=input.charAt(start-1);

			if(c==',' || c=='{' || c=='[' || c==':' || c=='=' || Character.isWhitespace(c))
				break;

			start--;
		}

		return start;
	}

	private static boolean endsWithBeforeCursor(String input, int cursor, String suffix)
	{
		return input.substring(0, Math.min(cursor, input.length())).endsWith(suffix);
	}

	private static boolean isCommand(String input, String command)
	{
		String trimmed=input.stripLeading();

		if(trimmed.startsWith("/"))
			trimmed=trimmed.substring(1);

		// Requires an exact word, so "fillx" and "giver" do not match.
		return trimmed.equals(command) || trimmed.startsWith(command + " ");
	}

	private static int findLastPistonBeforeCursor(String input, int cursor)
	{
		return Math.max(findLastItemBeforeCursor(input, cursor, "minecraft:piston", "piston"), findLastItemBeforeCursor(input, cursor, "minecraft:sticky_piston", "sticky_piston"));
	}

	private static int findLastItemBeforeCursor(String input, int cursor, String namespacedItem, String shortItem)
	{
		int namespaced=findLastBefore(input, cursor, namespacedItem);
		// The leading space keeps a short id from matching inside a longer id or inside the
		// namespaced form.
		int shortName=findLastBefore(input, cursor, " " + shortItem);
		return Math.max(namespaced, shortName);
	}

	private static int findLastBefore(String input, int cursor, String needle)
	{
		return input.substring(0, Math.min(cursor, input.length())).lastIndexOf(needle);
	}

	/**
	 * Counts the open and close characters from the given index up to the cursor, ignoring quoted
	 * text. A positive balance means an opening is still unclosed at the cursor.
	 */
	private static boolean insideUnclosed(String input, int cursor, int from, char open, char close)
	{
		int depth=0;
		boolean inQuote=false;
		boolean escaped=false;

		for(int i=from; i<cursor; i++)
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

			if(c==open)
				depth++;
			else if(c==close)
				depth--;
		}

		return depth>0;
	}

	private static int cursor(SuggestionsBuilder builder)
	{
		// The cursor is the end of the text the builder covers, that is, its start plus the
		// remaining length.
		return builder.getStart() + builder.getRemaining().length();
	}

	/**
	 * key is the completed name, separator is what is offered after it, and values are what is
	 * offered after the separator.
	 */
	private record Entry(String key, String separator, String... values)
	{
	}
}
