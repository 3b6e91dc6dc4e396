// Stand-in for Brigadier's StringArgumentType (the real library is not served here): only what this project calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;

public class StringArgumentType implements ArgumentType<String> {
	private enum Kind { WORD, QUOTABLE, GREEDY }

	private final Kind kind;

	private StringArgumentType(Kind kind) {
		this.kind = kind;
	}

	public static StringArgumentType word() {
		return new StringArgumentType(Kind.WORD);
	}

	public static StringArgumentType string() {
		return new StringArgumentType(Kind.QUOTABLE);
	}

	public static StringArgumentType greedyString() {
		return new StringArgumentType(Kind.GREEDY);
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}

	@Override
	public String parse(StringReader reader) throws CommandSyntaxException {
		switch (kind) {
			case GREEDY:
				String text = reader.getRemaining();
				reader.setCursor(reader.getString().length());
				return text;
			case QUOTABLE:
				return reader.readString();
			default:
				return reader.readUnquotedString();
		}
	}

	@Override
	public Collection<String> getExamples() {
		switch (kind) {
			case GREEDY:
				return List.of("word", "words with spaces", "\"and symbols\"");
			case QUOTABLE:
				return List.of("\"quoted phrase\"", "word", "\"\"");
			default:
				return List.of("word", "words_with_underscores");
		}
	}

	@Override
	public String toString() {
		return "string(" + kind.name().toLowerCase() + ")";
	}
}
