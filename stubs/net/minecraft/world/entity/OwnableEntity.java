// Stand-in for Minecraft's OwnableEntity: an entity that a player may own.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public interface OwnableEntity {

    UUID m_21805_();

    Level m_9236_();

    /** The owner while online, else null. */
    default LivingEntity m_269323_() {
        return m_9236_().entities.values().stream()
                .filter(entity -> entity instanceof ServerPlayer && entity.m_20148_().equals(m_21805_()))
                .findFirst().orElse(null);
    }
}
