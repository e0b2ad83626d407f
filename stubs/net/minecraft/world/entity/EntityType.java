// Stand-in for Minecraft's EntityType: carries nothing here.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
