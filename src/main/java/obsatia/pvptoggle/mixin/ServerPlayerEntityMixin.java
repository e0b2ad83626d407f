/*
 * Applies PvP rules to damage between server players and handles combat logging.
 * modifyShouldDamagePlayer decides whether another player may hurt this one from the global state
 * and both players' toggles. flagPlayers then combat-flags both sides after a hit that succeeded.
 * On disconnect, punishCombatFlag asks the core whether to punish and, if so, plays a sound and
 * broadcasts a prefixed combat-log message through FeedbackHelper.
 */
package obsatia.pvptoggle.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import obsatia.pvptoggle.PvPToggleCore;
import obsatia.pvptoggle.util.FeedbackHelper;
import obsatia.pvptoggle.util.TextBuilderUtil;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerEntityMixin {

    /**
     * Every attack by a different server player gets an explicit result here that cancels
     * vanilla's own check; self-damage and other attacker types fall through to vanilla.
     */
    @Inject(method = "shouldDamagePlayer", at = @At("HEAD"), cancellable = true)
    private void modifyShouldDamagePlayer(Player player, CallbackInfoReturnable<Boolean> cir) {
        ServerPlayer victim = (ServerPlayer) (Object)this;
        if (player instanceof ServerPlayer attacker && PvPToggleCore.isNotSelfDamage(victim, attacker)) {
            PvPToggleCore.globalPvPState globalState = PvPToggleCore.getPvPGlobalState();
            switch (globalState) {
                // ON forces true even when either player has toggled off.
                case ON: {
                    cir.setReturnValue(true);
                    return;
                }
                case OFF: {
                    cir.setReturnValue(false);
                    attacker.m_5661_(TextBuilderUtil.construct("pvptoggle.warning.global.off", TextBuilderUtil.FORMAT_WARNING), true);
                    return;
                }
                default: {
                    // Both players must have PvP toggled on; e.g. attacker on and victim off gives
                    // false, and the attacker gets the player-off warning.
                    cir.setReturnValue(PvPToggleCore.isPvPToggled(attacker) && PvPToggleCore.isPvPToggled(victim));
                    boolean bothToggled = cir.getReturnValue();
                    if (!bothToggled) {
                        attacker.m_5661_(TextBuilderUtil.construct("pvptoggle.warning.player.off", TextBuilderUtil.FORMAT_WARNING), true);
                    }
                }
            }
        }
    }

    /**
     * Runs with the final result of damage; a failed or cancelled hit returns false and flags
     * nobody.
     */
    @ModifyReturnValue(method = "damage", at = @At("RETURN"))
    private boolean flagPlayers(boolean original, @Local(argsOnly = true) DamageSource source) {
        ServerPlayer victim = (ServerPlayer) (Object)this;
        if (original) {
            if (source.m_7639_() instanceof ServerPlayer attacker && PvPToggleCore.isNotSelfDamage(victim, attacker)) {
                ServerPlayer[] players = {victim, attacker};
                for (ServerPlayer player : players) {
                    if (!PvPToggleCore.isPlayerFlagged(player)) {
                        player.m_5661_(TextBuilderUtil.construct("pvptoggle.flagged", TextBuilderUtil.FORMAT_RED_ALERT), true);
                    }
                }
                // Flagging comes after the notice loop on purpose; in the other order
                // isPlayerFlagged would already be true and every first-time notice would be
                // suppressed.
                PvPToggleCore.flagPlayers(players);
            }
        }
        return original;
    }

    @Inject(method = "onDisconnect", at = @At(value = "TAIL"))
    private void punishCombatFlag(CallbackInfo ci) {
        ServerPlayer serverPlayer = (ServerPlayer) ((Object)this);
        if (PvPToggleCore.maybePunishCombatLog(serverPlayer)) {
            // Pitch is 0.8 + 0.2 times the float from m_217043_().m_188501_(); e.g. a value of 0.5
            // gives a pitch of 0.9.
            serverPlayer.m_9236_().m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 1F, 0.8F + 0.2F * serverPlayer.m_217043_().m_188501_());
            MutableComponent combatLog = TextBuilderUtil.construct("pvptoggle.punish.announce.combat_log", serverPlayer.m_5446_());
            // The non-operator prefix is used, so the broadcast starts with the gold "[PvPToggle]
            // " text followed by the combat-log message.
            MutableComponent pvpTogglePrefix = TextBuilderUtil.constructPvPTogglePrefix(false);
            // shouldPlaySound is false, so recipients hear no per-player sound beyond the one
            // played above.
            FeedbackHelper.sendGlobalFeedback(serverPlayer.m_284548_().m_6907_(), pvpTogglePrefix.m_7220_(combatLog), false);
        }
    }
}
