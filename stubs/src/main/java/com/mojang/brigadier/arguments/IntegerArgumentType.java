// Stand-in for Brigadier's IntegerArgumentType (the real library is not served here): only what this project calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class IntegerArgumentType implements ArgumentType<Integer> {
	private static final SimpleCommandExceptionType TOO_SMALL = new SimpleCommandExceptionType(new LiteralMessage("Integer too small"));

	private final int minimum;

	private IntegerArgumentType(int minimum) {
		this.minimum = minimum;
	}

	public static IntegerArgumentType integer(int min) {
		return new IntegerArgumentType(min);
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
			throw new CommandSyntaxException(TOO_SMALL, new LiteralMessage("Integer must not be less than " + minimum + ", found " + result), reader.getString(), start);
		}
		return result;
	}
}
