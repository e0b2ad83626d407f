// Stand-in for Minecraft's ServerLevel: the world on the server, its players and its ticks.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public ServerLevel(Consumer<String> out) {
        super(out);
    }

    public List<ServerPlayer> m_6907_() {
        return entities.values().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public void tick() {
        gameTime++;
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }
}
