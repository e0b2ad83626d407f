// Stand-in for Minecraft's EntityArgument: one online player, given by name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {

    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    /**
     * Looks only in the source's level, by name; Minecraft also reads selectors and searches every
     * level.
     */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        final String playerName = context.getArgument(name, String.class);
        if (context.getSource().m_81372_().entities.get(playerName) instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException(Component.m_237113_("No player was found"));
    }

    @Override
    public String parse(String word) {
        return word;
    }
}
