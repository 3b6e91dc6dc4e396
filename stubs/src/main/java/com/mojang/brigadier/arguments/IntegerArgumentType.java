// Stand-in for Brigadier's IntegerArgumentType (the real library is not served here): only what this project calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.List;

public class IntegerArgumentType implements ArgumentType<Integer> {
	private static final SimpleCommandExceptionType OUT_OF_RANGE = new SimpleCommandExceptionType(new LiteralMessage("Integer out of range"));

	private final int minimum;
	private final int maximum;

	private IntegerArgumentType(int minimum, int maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public static IntegerArgumentType integer() {
		return integer(Integer.MIN_VALUE);
	}

	public static IntegerArgumentType integer(int min) {
		return integer(min, Integer.MAX_VALUE);
	}

	public static IntegerArgumentType integer(int min, int max) {
		return new IntegerArgumentType(min, max);
	}

	public static int getInteger(CommandContext<?> context, String name) {
		return context.getArgument(name, Integer.class);
	}

	@Override
	public Integer parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		int result = reader.readInt();
		if (result < minimum) {
			reader.setCursor(start);
			throw new CommandSyntaxException(OUT_OF_RANGE, new LiteralMessage("Integer must not be less than " + minimum + ", found " + result), reader.getString(), start);
		}
		if (result > maximum) {
			reader.setCursor(start);
			throw new CommandSyntaxException(OUT_OF_RANGE, new LiteralMessage("Integer must not be more than " + maximum + ", found " + result), reader.getString(), start);
		}
		return result;
	}

	@Override
	public Collection<String> getExamples() {
		return List.of("0", "123", "-123");
	}
}
