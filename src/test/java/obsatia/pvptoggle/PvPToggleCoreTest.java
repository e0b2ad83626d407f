/*
 * Checks the mod's core rules by calling PvPToggleCore and FeedbackHelper directly, not through
 * typed commands. Timed tests build their own ServerLevel, move its clock only with the tick
 * helper, and call a query method before reading a player's state, so expiry is judged at a known
 * tick.
 */
package obsatia.pvptoggle;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;

import org.junit.jupiter.api.Test;

import obsatia.pvptoggle.PvPToggleCore.globalPvPState;
import obsatia.pvptoggle.util.FeedbackHelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules under the jobs, on the mod's own classes. */
class PvPToggleCoreTest {

    private static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    @Test
    void globalStateWordsIgnoreCaseAndRejectOthers() throws CommandSyntaxException {
        final SimpleCommandExceptionType invalid = new SimpleCommandExceptionType(() -> "invalid state");
        assertEquals(globalPvPState.ON, PvPToggleCore.tryFetchNewGlobalState("On", invalid));
        assertEquals(globalPvPState.OFF, PvPToggleCore.tryFetchNewGlobalState("OFF", invalid));
        assertEquals(globalPvPState.DEFAULT_STATE, PvPToggleCore.tryFetchNewGlobalState("Default_State", invalid));
        // Case is ignored for the three constant names; any other word throws an exception built
        // from the given type, carrying its message.
        assertEquals("invalid state",
                assertThrows(CommandSyntaxException.class, () -> PvPToggleCore.tryFetchNewGlobalState("forced", invalid)).getMessage());
    }

    @Test
    void timerExpiresAtItsDuration() {
        final ServerLevel level = new ServerLevel(line -> { });
        // Copied into a HashMap because removeIfExpired deletes from it and Map.of is immutable;
        // the one entry is stamped at tick 0.
        final Map<UUID, Long> timers = new HashMap<>(Map.of(UUID.randomUUID(), 0L));
        tick(level, 199);
        // Kept after 199 ticks, gone after 200: an entry expires once the elapsed ticks reach the
        // duration.
        PvPToggleCore.removeIfExpired(level, timers, 200);
        assertEquals(1, timers.size());
        tick(level, 1);
        PvPToggleCore.removeIfExpired(level, timers, 200);
        assertTrue(timers.isEmpty());
    }

    @Test
    void cooldownKeepsItsStartWhileTheCombatFlagRestarts() throws Exception {
        FabricLoader.getInstance().setGameDir(Files.createTempDirectory(Files.createDirectories(Path.of("target", "games")), "unit"));
        final ServerLevel level = new ServerLevel(line -> { });
        final ServerPlayer player = new ServerPlayer(level, "A", false, false);
        PvPToggleCore.putPlayerOnCooldown(player);
        PvPToggleCore.flagPlayer(player);
        tick(level, 1000);
        // Repeated at tick 1000: the flag restarts from here, while the cooldown keeps its tick-0
        // start.
        PvPToggleCore.putPlayerOnCooldown(player);
        PvPToggleCore.flagPlayer(player);

        // The default durations are 1200 ticks for the flag and 2400 for the cooldown, so at tick
        // 1200 the flag, restarted at 1000, survives, and at tick 2400 the cooldown counted from
        // tick 0 ends; had it restarted, it would last until 3400.
        tick(level, 200);
        PvPToggleCore.queryPlayerFlag(level);
        assertTrue(PvPToggleCore.isPlayerFlagged(player), "flagged again at tick 1000, so not expired at 1200");
        tick(level, 1200);
        PvPToggleCore.queryPlayerCooldown(level);
        assertFalse(PvPToggleCore.isPlayerOnCooldown(player), "the cooldown runs from tick 0 and ends at 2400");
    }

    @Test
    void feedbackSoundOfTheFlagOutranksTheCooldown() {
        // f_12215_ is also the sound ServerJobsTest hears when a flagged player tries to toggle.
        assertEquals(SoundEvents.f_12215_.m_203334_(), FeedbackHelper.fetchFeedbackSound(true, true));
    }
}
