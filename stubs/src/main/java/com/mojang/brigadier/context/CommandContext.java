// Stand-in for Brigadier's CommandContext (the real library is not served here): only what this project calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
	private static final Map<Class<?>, Class<?>> PRIMITIVES = Map.of(
			int.class, Integer.class, long.class, Long.class, double.class, Double.class, float.class, Float.class,
			boolean.class, Boolean.class, short.class, Short.class, byte.class, Byte.class, char.class, Character.class);

	private final S source;
	private final String input;
	private final Map<String, ParsedArgument<S, ?>> arguments;
	private final Command<S> command;
	private final List<ParsedCommandNode<S>> nodes;

	CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command, List<ParsedCommandNode<S>> nodes) {
		this.source = source;
		this.input = input;
		this.arguments = arguments;
		this.command = command;
		this.nodes = nodes;
	}

	public S getSource() {
		return source;
	}

	@SuppressWarnings("unchecked")
	public <V> V getArgument(String name, Class<V> clazz) {
		ParsedArgument<S, ?> argument = arguments.get(name);
		if (argument == null) {
			throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
		}
		Object result = argument.getResult();
		Class<?> wanted = PRIMITIVES.getOrDefault(clazz, clazz);
		if (!wanted.isInstance(result)) {
			throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName() + ", not " + clazz);
		}
		return (V) result;
	}

	public String getInput() {
		return input;
	}

	public Command<S> getCommand() {
		return command;
	}

	public List<ParsedCommandNode<S>> getNodes() {
		return nodes;
	}
}
