// Stand-in for Fabric API's CommandRegistrationCallback (not served here): mods add commands here.
package net.fabricmc.fabric.api.command.v2;

import java.util.List;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public interface CommandRegistrationCallback {
	Event<CommandRegistrationCallback> EVENT = new Event<>(l -> (d, ctx, env) -> List.copyOf(l).forEach(c -> c.register(d, ctx, env)));

	void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registryAccess, Commands.CommandSelection environment);
}
