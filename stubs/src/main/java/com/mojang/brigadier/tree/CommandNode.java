// Stand-in for Brigadier's CommandNode (the real library is not served here): only what this project calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private final Map<String, LiteralCommandNode<S>> literals = new LinkedHashMap<>();
	private final Map<String, ArgumentCommandNode<S, ?>> arguments = new LinkedHashMap<>();
	private final Predicate<S> requirement;
	private Command<S> command;

	/**
	 * Takes no redirect target, redirect modifier or fork flag, unlike Brigadier's node
	 * constructor, so nodes here never redirect or fork.
	 */
	protected CommandNode(Command<S> command, Predicate<S> requirement) {
		this.command = command;
		this.requirement = requirement;
	}

	public Command<S> getCommand() {
		return command;
	}

	public Predicate<S> getRequirement() {
		return requirement;
	}

	public boolean canUse(S source) {
		return requirement.test(source);
	}

	public Collection<CommandNode<S>> getChildren() {
		return children.values();
	}

	public CommandNode<S> getChild(String name) {
		return children.get(name);
	}

	// Adds a child; a child with the same name is merged (new command wins, grandchildren are added).
	public void addChild(CommandNode<S> node) {
		// A RootCommandNode passed in is added like any other child here, whereas Brigadier throws
		// UnsupportedOperationException for it.
		CommandNode<S> existing = children.get(node.getName());
		if (existing != null) {
			if (node.getCommand() != null) {
				existing.command = node.getCommand();
			}
			for (CommandNode<S> grandchild : node.getChildren()) {
				existing.addChild(grandchild);
			}
			return;
		}
		children.put(node.getName(), node);
		if (node instanceof LiteralCommandNode<S> literal) {
			literals.put(node.getName(), literal);
		} else if (node instanceof ArgumentCommandNode<S, ?> argument) {
			arguments.put(node.getName(), argument);
		}
	}

	// Children worth trying at the reader's position: the literal equal to the next word (if any), then all arguments in registration order.
	public Collection<? extends CommandNode<S>> getRelevantNodes(StringReader input) {
		int start = input.getCursor();
		int end = start;
		String string = input.getString();
		while (end < string.length() && string.charAt(end) != ' ') {
			end++;
		}
		List<CommandNode<S>> result = new ArrayList<>();
		LiteralCommandNode<S> literal = literals.get(string.substring(start, end));
		if (literal != null) {
			result.add(literal);
		}
		// Arguments are returned even when a literal matched; Brigadier returns only that literal
		// then, and the arguments only when no literal matches.
		result.addAll(arguments.values());
		return result;
	}

	public abstract String getName();

	public abstract void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException;

	public abstract CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;

	@Override
	public String toString() {
		// Prints LiteralCommandNode<give> or RootCommandNode<>, where Brigadier's nodes print as
		// <literal give> and <root>.
		return getClass().getSimpleName() + "<" + getName() + ">";
	}
}
