// Stand-in for Minecraft's LivingEntity: health, hits and death.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected static final float MAX_HEALTH = 20F;
    protected float health = MAX_HEALTH;

    protected LivingEntity(Level level, String name) {
        super(new EntityType<>(), level);
        this.name = name;
    }

    public float getHealth() {
        return health;
    }

    /** Lowers health and returns whether the hit landed; at zero health the entity dies. */
    public boolean damage(DamageSource source, float amount) {
        health = Math.max(0, health - amount);
        if (health == 0) {
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
            level.out.accept(name + " died");
            respawnOrRemove();
        }
        return true;
    }

    public void m_6074_() {
        damage(new DamageSource(null), Float.MAX_VALUE);
    }

    protected void respawnOrRemove() {
        level.entities.remove(name);
    }
}
