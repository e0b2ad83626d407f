/*
 * Connects server events to PvPToggleCore. At the end of each world tick it passes that world to
 * the core's cooldown query and then its flag query, in that order. After any living entity dies,
 * it clears the combat flag only when the entity is a server player.
 */
package obsatia.pvptoggle.init;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerPlayer;

import obsatia.pvptoggle.PvPToggleCore;

public class ModEvents {

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(serverWorld -> {
            PvPToggleCore.queryPlayerCooldown(serverWorld);
            PvPToggleCore.queryPlayerFlag(serverWorld);
        });
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (entity instanceof ServerPlayer serverPlayer) {
                PvPToggleCore.clearFlagOnKilled(serverPlayer);
            }
        });
    }
}
