// Stand-in for Fabric API's ServerTickEvents: END_WORLD_TICK, fired after each tick of a world.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;

public class ServerTickEvents {
    public static final Event<EndWorldTick> END_WORLD_TICK = new Event<>(listeners -> world ->
            listeners.forEach(listener -> listener.onEndTick(world)));

    public interface EndWorldTick {
        void onEndTick(ServerLevel world);
    }
}
