// Stand-in for Minecraft's Level: one world with its entities by name, its game time and the
// server's output, a line for each thing that players see or hear.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    public final Map<String, LivingEntity> entities = new LinkedHashMap<>();
    public final Consumer<String> out;
    protected long gameTime;
    private final RandomSource random = new RandomSource();

    protected Level(Consumer<String> out) {
        this.out = out;
    }

    public long m_46467_() {
        return gameTime;
    }

    public boolean m_5776_() {
        return false;
    }

    public RandomSource m_213780_() {
        return random;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        out.accept("sound at " + pos.x() + " " + pos.y() + " " + pos.z() + ": " + sound.name());
    }
}
