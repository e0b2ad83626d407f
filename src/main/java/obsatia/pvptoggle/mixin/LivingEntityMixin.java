/*
 * Gates player attacks on tameable mobs in LivingEntity damage handling. Before damage runs,
 * protectTameables cancels the hit with a false result when global PvP is OFF, or when the state
 * is neither ON nor OFF and the attacker has not toggled PvP on. After damage returns, flagPlayer
 * combat-flags the attacker when the hit succeeded on an OwnableEntity. Both hooks first return
 * early for targets that PvPToggleCore.isNotValidTameable rejects, and both act only when the
 * source's m_7639_() entity is a server player.
 */
package obsatia.pvptoggle.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import obsatia.pvptoggle.PvPToggleCore;
import obsatia.pvptoggle.util.TextBuilderUtil;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin extends Entity {

    /**
     * Exists only to satisfy the Entity superclass; a mixin class itself is never instantiated.
     */
    public LivingEntityMixin(EntityType<?> type, Level world) {
        super(type, world);
    }

    /**
     * Runs at the start of damage; setting a return value cancels the rest of the method, so the
     * mob takes none of the damage.
     */
    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void protectTameables(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object)this;
        if (self.m_9236_().m_5776_()) return; // allow non-server logic to happen on client
        if (source.m_7639_() instanceof ServerPlayer attacker) {
            if (PvPToggleCore.isNotValidTameable(self, attacker)) {
                return;
            }
            PvPToggleCore.globalPvPState globalState = PvPToggleCore.getPvPGlobalState();
            switch (globalState) {
                case ON: {
                    return;
                }
                case OFF: {
                    cir.setReturnValue(false);
                    attacker.m_5661_(TextBuilderUtil.construct("pvptoggle.warning.global.off", TextBuilderUtil.FORMAT_WARNING), true);
                    return;
                }
                // Any state other than ON or OFF defers to the attacker's own toggle; the owner's
                // toggle is not consulted here.
                default: {
                    if (!PvPToggleCore.isPvPToggled(attacker)) {
                        cir.setReturnValue(false);
                        attacker.m_5661_(TextBuilderUtil.construct("pvptoggle.warning.tameables.off").m_130940_(TextBuilderUtil.FORMAT_WARNING), true);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Reads the final result of damage without changing it; a false result, or a target that is
     * not an OwnableEntity, flags nobody.
     */
    @ModifyReturnValue(method = "damage", at = @At("RETURN"))
    private boolean flagPlayer(boolean original, @Local(argsOnly = true) DamageSource source) {
        LivingEntity self = (LivingEntity) (Object)this;
        if (source.m_7639_() instanceof ServerPlayer serverPlayer) {
            if (PvPToggleCore.isNotValidTameable(self, serverPlayer)) {
                return original;
            }
            if (original) {
                if (self instanceof OwnableEntity) {
                    // The notice is sent only on the first flagging, so repeated hits call
                    // flagPlayer again without repeating the message.
                    if (!PvPToggleCore.isPlayerFlagged(serverPlayer)) {
                        serverPlayer.m_5661_(TextBuilderUtil.construct("pvptoggle.flagged", TextBuilderUtil.FORMAT_RED_ALERT), true);
                    }
                    PvPToggleCore.flagPlayer(serverPlayer);
                }
            }
        }
        return original;
    }
}
