// Stand-in for Brigadier's CommandDispatcher (the real library is not served here): only what this project calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
	private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
	private static final SimpleCommandExceptionType INCOMPLETE_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
	private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

	private final RootCommandNode<S> root = new RootCommandNode<>();

	public CommandDispatcher() {
	}

	public RootCommandNode<S> getRoot() {
		return root;
	}

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		return execute(parse(input, source));
	}

	/**
	 * Runs only the command of the parsed chain. Brigadier's execute also follows redirects and
	 * forks, running the command once for each resulting source.
	 */
	public int execute(ParseResults<S> parse) throws CommandSyntaxException {
		ImmutableStringReader reader = parse.getReader();
		CommandContextBuilder<S> context = parse.getContext();
		if (reader.canRead()) {
			if (parse.getExceptions().size() == 1) {
				throw parse.getExceptions().values().iterator().next();
			}
			if (context.getNodes().isEmpty()) {
				throw UNKNOWN_COMMAND.createWithContext(reader);
			}
			throw UNKNOWN_ARGUMENT.createWithContext(reader);
		}
		if (context.getCommand() == null) {
			throw INCOMPLETE_COMMAND.createWithContext(reader);
		}
		CommandContext<S> built = context.build(reader.getString());
		return built.getCommand().run(built);
	}

	public ParseResults<S> parse(String command, S source) {
		return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source));
	}

	/**
	 * Child redirects are not followed here, unlike Brigadier, which continues parsing at the
	 * redirect target.
	 */
	private ParseResults<S> parseNodes(CommandNode<S> node, StringReader originalReader, CommandContextBuilder<S> contextSoFar) {
		S source = contextSoFar.getSource();
		int cursor = originalReader.getCursor();
		Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
		List<ParseResults<S>> potentials = new ArrayList<>();
		for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
			if (!child.canUse(source)) {
				continue;
			}
			CommandContextBuilder<S> context = contextSoFar.copy();
			StringReader reader = new StringReader(originalReader.getString());
			reader.setCursor(cursor);
			try {
				child.parse(reader, context);
				if (reader.canRead() && reader.peek() != ' ') {
					throw EXPECTED_SEPARATOR.createWithContext(reader);
				}
			} catch (CommandSyntaxException e) {
				errors.put(child, e);
				continue;
			}
			context.withCommand(child.getCommand());
			ParseResults<S> result;
			if (reader.canRead(2)) {
				reader.skip();
				result = parseNodes(child, reader, context);
			} else {
				result = new ParseResults<>(context, reader, Map.of());
			}
			if (!result.getReader().canRead() && result.getContext().getCommand() != null) {
				return result;
			}
			potentials.add(result);
		}
		for (ParseResults<S> potential : potentials) {
			if (!potential.getReader().canRead()) {
				return potential;
			}
		}
		for (ParseResults<S> potential : potentials) {
			if (potential.getExceptions().isEmpty()) {
				return potential;
			}
		}
		if (!potentials.isEmpty()) {
			return potentials.get(0);
		}
		return new ParseResults<>(contextSoFar, originalReader, errors);
	}

	public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
		CommandContextBuilder<S> contextBuilder = parse.getContext();
		String input = parse.getReader().getString();
		CommandNode<S> parent = root;
		int start = 0;
		for (ParsedCommandNode<S> parsed : contextBuilder.getNodes()) {
			if (parsed.getRange().getEnd() < input.length()) {
				parent = parsed.getNode();
				start = parsed.getRange().getEnd() + 1;
			}
		}
		CommandContext<S> context = contextBuilder.build(input);
		S source = contextBuilder.getSource();
		List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
		for (CommandNode<S> child : parent.getChildren()) {
			if (!child.canUse(source)) {
				continue;
			}
			try {
				futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
			} catch (CommandSyntaxException ignored) {
				// a provider that cannot suggest contributes nothing
			}
		}
		int rangeStart = start;
		return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(ignored -> {
			Map<String, Suggestion> merged = new LinkedHashMap<>();
			for (CompletableFuture<Suggestions> future : futures) {
				for (Suggestion suggestion : future.join().getList()) {
					merged.putIfAbsent(suggestion.getText(), suggestion);
				}
			}
			List<Suggestion> list = new ArrayList<>(merged.values());
			list.sort(Comparator.comparing(s -> s.getText().toLowerCase(Locale.ROOT)));
			return new Suggestions(StringRange.between(rangeStart, input.length()), list);
		});
	}
}
