// Stand-in for Minecraft's IdentifierArgument (the game is not served here): a namespaced id such as
// minecraft:wheat.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;

public class IdentifierArgument implements ArgumentType<Identifier> {
	private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));

	public static IdentifierArgument id() { return new IdentifierArgument(); }

	public static Identifier getId(CommandContext<CommandSourceStack> context, String name) {
		return context.getArgument(name, Identifier.class);
	}

	@Override
	public Identifier parse(StringReader reader) throws CommandSyntaxException {
		// Takes everything up to the next space, unlike the game, which stops at the first
		// character not allowed in an id.
		int start = reader.getCursor();
		while (reader.canRead() && reader.peek() != ' ') reader.skip();
		Identifier id = Identifier.tryParse(reader.getString().substring(start, reader.getCursor()));
		if (id == null) {
			reader.setCursor(start);
			throw INVALID.createWithContext(reader);
		}
		return id;
	}
}
