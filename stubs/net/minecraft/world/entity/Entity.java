// Stand-in for Minecraft's Entity, with Fabric API's attachments: values kept per entity.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();
    protected final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    protected final Level level;
    protected String name;

    public Entity(EntityType<?> type, Level level) {
        this.level = level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    /**
     * Always 0 64 0 in this stub, not the block where the entity stands as in Minecraft.
     */
    public BlockPos m_20183_() {
        return new BlockPos(0, 64, 0);
    }

    /**
     * Gives the level's shared random here, whereas in Minecraft each entity has a random of its
     * own.
     */
    public RandomSource m_217043_() {
        return level.m_213780_();
    }

    public Component m_5446_() {
        return Component.m_237113_(name);
    }

    /** A value never set is made by the type's initializer and kept. */
    @SuppressWarnings("unchecked")
    public <A> A getAttachedOrCreate(AttachmentType<A> type) {
        return (A) attachments.computeIfAbsent(type, key -> type.initializer().get());
    }

    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        return (A) attachments.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <A> A getAttachedOrThrow(AttachmentType<A> type) {
        if (!attachments.containsKey(type)) {
            throw new IllegalStateException("No value attached for " + type.identifier());
        }
        return (A) attachments.get(type);
    }
}
