// Stand-in for Minecraft's CommandSourceStack: who runs a command, a player or the server console.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerLevel level;
    private final ServerPlayer player;

    /** player is null for the server console. */
    public CommandSourceStack(ServerLevel level, ServerPlayer player) {
        this.level = level;
        this.player = player;
    }

    /** Operators and the console have permission level 4, other players 0. */
    public boolean m_6761_(int permissionLevel) {
        return (player == null || player.isOp() ? 4 : 0) >= permissionLevel;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException(Component.m_237113_("A player is required to run this command here"));
        }
        return player;
    }

    /** Sends the feedback to this source and, when broadcast, to every other online operator. */
    public void m_288197_(Supplier<Component> feedback, boolean broadcast) {
        final Component message = feedback.get();
        final String sourceName = player == null ? "Server" : player.m_5446_().getString();
        if (player == null) {
            level.out.accept("Server chat: " + message.getString());
        } else {
            player.m_213846_(message);
        }
        if (broadcast) {
            for (ServerPlayer operator : level.m_6907_()) {
                if (operator != player && operator.isOp()) {
                    operator.m_213846_(Component.m_237113_("[" + sourceName + ": " + message.getString() + "]"));
                }
            }
        }
    }

    public ServerLevel m_81372_() {
        return level;
    }
}
