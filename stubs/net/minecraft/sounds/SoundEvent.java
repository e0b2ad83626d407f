// Stand-in for Minecraft's SoundEvent, named by its field in SoundEvents.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
