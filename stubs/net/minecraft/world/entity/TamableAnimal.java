// Stand-in for Minecraft's TamableAnimal: a pet, owned by a player or wild.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class TamableAnimal extends LivingEntity implements OwnableEntity {
    private final UUID owner;

    /** owner is null for a wild animal. */
    public TamableAnimal(Level level, String name, UUID owner) {
        super(level, name);
        this.owner = owner;
    }

    @Override
    public UUID m_21805_() {
        return owner;
    }
}
