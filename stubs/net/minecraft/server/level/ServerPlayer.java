// Stand-in for Minecraft's ServerPlayer: a player on the server; what it receives goes to the
// server's output as NAME chat / action bar / sound lines.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final boolean op;
    private final boolean creative;

    public ServerPlayer(ServerLevel level, String name, boolean op, boolean creative) {
        super(level, name);
        this.op = op;
        this.creative = creative;
    }

    public boolean isOp() {
        return op;
    }

    public void m_5661_(Component message, boolean actionBar) {
        level.out.accept(name + (actionBar ? " action bar: " : " chat: ") + message.getString());
    }

    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        level.out.accept(name + " sound: " + sound.name());
    }

    public boolean m_7500_() {
        return creative;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    /** A hit from a player lands only when shouldDamagePlayer allows it. */
    @Override
    public boolean damage(DamageSource source, float amount) {
        if (source.m_7639_() instanceof Player attacker && !shouldDamagePlayer(attacker)) {
            return false;
        }
        return super.damage(source, amount);
    }

    public boolean shouldDamagePlayer(Player player) {
        return true;
    }

    public void onDisconnect() {
    }

    /** Comes back at once with full health, keeping only the attachments copied on death. */
    @Override
    protected void respawnOrRemove() {
        health = MAX_HEALTH;
        attachments.keySet().removeIf(type -> !type.copyOnDeath());
    }
}
