/*
 * Sends a chat component to each player in a given list, optionally with a sound for each player,
 * and picks the feedback sound for a toggle attempt. The two sendGlobalFeedback overloads differ
 * only in whether the sound, volume and pitch are fixed or passed in. fetchFeedbackSound ranks an
 * active combat flag above a cooldown.
 */
package obsatia.pvptoggle.util;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public class FeedbackHelper {

    /**
     * Uses a fixed sound at volume 1 and pitch 1, played for each recipient before its message; an
     * empty list sends nothing.
     */
    public static void sendGlobalFeedback(List<ServerPlayer> playersList, Component message, boolean shouldPlaySound) {
        for (ServerPlayer serverPlayer : playersList) {
            if (shouldPlaySound) {
                serverPlayer.m_6330_(SoundEvents.f_12210_.m_203334_(), SoundSource.PLAYERS, 1F, 1F);
            }
            serverPlayer.m_213846_(message);
        }
    }

    public static void sendGlobalFeedback(List<ServerPlayer> playersList, Component message, SoundEvent soundEvent, float volume, float pitch, boolean shouldPlaySound) {
        for (ServerPlayer serverPlayer : playersList) {
            if (shouldPlaySound) {
                serverPlayer.m_6330_(soundEvent, SoundSource.PLAYERS, volume, pitch);
            }
            serverPlayer.m_213846_(message);
        }
    }

    /**
     * The flag takes priority: with both flags true, the flag sound is returned. The third sound
     * is chosen only when both are false.
     */
    public static SoundEvent fetchFeedbackSound(boolean playerFlag, boolean playerCooldown) {
        SoundEvent soundEvent;
        if (playerFlag) {
            //NOTE: if combat flag is active, deny pvp toggle feedback.
            soundEvent = SoundEvents.f_12215_.m_203334_();
        } else if (playerCooldown) {
            //NOTE: if (no flags exist) and (pvptoggle cooldown is active), deny pvp toggle feedback.
            soundEvent = SoundEvents.f_12209_.m_203334_();
        } else {
            soundEvent = SoundEvents.f_12216_.m_203334_();
        }
        return soundEvent;
    }
}
