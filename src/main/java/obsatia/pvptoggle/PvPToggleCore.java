package obsatia.pvptoggle;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;

/**
 * All state here is static, so it is shared by every world and held only in memory. Both timer
 * maps start empty after a restart, and globalState starts at DEFAULT_STATE.
 */
public class PvPToggleCore {
    /**
     * Holds the tick at which each player's toggle cooldown started. Only the first start is kept.
     */
    private static final Map<UUID, Long> toggleCooldown = new HashMap<>();
    /**
     * Holds the tick of each player's latest combat flag. Every flag overwrites the old entry, so
     * each new hit restarts the timer.
     */
    private static final Map<UUID, Long> combatFlag = new HashMap<>();
    private static globalPvPState globalState = globalPvPState.DEFAULT_STATE;
    
    // Setup string-to-globalPvPState map for command argument validation
    private static final Map<String, globalPvPState> globalStateMap = new HashMap<>();
    static {
        // Keys must stay lower-case because tryFetchNewGlobalState lower-cases its input. They
        // also match the lower-cased enum names that the command offers as suggestions.
        globalStateMap.put("on", globalPvPState.ON);
        globalStateMap.put("off", globalPvPState.OFF);
        globalStateMap.put("default_state", globalPvPState.DEFAULT_STATE);
    }

    public enum globalPvPState {
        ON,
        OFF,
        DEFAULT_STATE
    }

    /**
     * Toggles a player's PvP status.
     *
     * @param serverPlayer The player
     * @return The new PvP status of this player
     */
    public static boolean togglePvP(final ServerPlayer serverPlayer) {
        // A player never set before reads as true here, so their first toggle stores false.
        final boolean currentValue = serverPlayer.getAttachedOrCreate(PvPToggle.PVP_TOGGLE_ATTACHMENT);
        final boolean newValue = !currentValue;
        serverPlayer.setAttached(PvPToggle.PVP_TOGGLE_ATTACHMENT, newValue);

        // Reads the stored value back rather than returning newValue, so the result is whatever
        // the attachment now holds.
        return serverPlayer.getAttachedOrThrow(PvPToggle.PVP_TOGGLE_ATTACHMENT);
    }

    /**
     * Returns the PvP status of this player.
     *
     * @param serverPlayer The player
     * @return The PvP status of this player
     */
    public static boolean isPvPToggled(final ServerPlayer serverPlayer) {
        return serverPlayer.getAttachedOrCreate(PvPToggle.PVP_TOGGLE_ATTACHMENT);
    }

    /**
     * Puts this player on a PvP toggle cooldown.
     *
     * @param serverPlayer The player
     */
    public static void putPlayerOnCooldown(final ServerPlayer serverPlayer) {
        final UUID playerUuid = serverPlayer.m_20148_();
        final long time = serverPlayer.m_9236_().m_46467_();

        // An existing entry is left alone, so repeated calls do not extend a running cooldown.
        if (!toggleCooldown.containsKey(playerUuid)) {
            toggleCooldown.put(playerUuid, time);
        }
    }

    /**
     * Adds this player to the combatFlag map with the current tick time (world.getTime())
     *
     * @param serverPlayer The player
     */
    public static void flagPlayer(final ServerPlayer serverPlayer) {
        flagPlayers(new ServerPlayer[]{serverPlayer});
    }

    /**
     * Adds these players to the combatFlag map with the current tick time (world.getTime())
     *
     * @param participants An array of players
     */
    public static void flagPlayers(final ServerPlayer[] participants) {
        for (ServerPlayer participant : participants) {
            final UUID playerUuid = participant.m_20148_();
            final long time = participant.m_9236_().m_46467_();

            // Unlike the cooldown, this overwrites any entry. A player hit at tick 1000 and again
            // at tick 1150 expires relative to 1150.
            combatFlag.put(playerUuid, time);
        }
    }

    /**
     * Traverses the combat flag map to find flagged players who can now be unflagged.
     *
     * @param serverWorld The current world
     */
    public static void queryPlayerFlag(final ServerLevel serverWorld) {
        removeIfExpired(serverWorld, combatFlag, PvPToggle.PVP_TOGGLE_CONFIG.combatFlagDuration);
    }

    /**
     * Traverses the PvP toggle cooldown map to find players who can now PvP toggle again.
     *
     * @param serverWorld The current world
     */
    public static void queryPlayerCooldown(final ServerLevel serverWorld) {
        removeIfExpired(serverWorld, toggleCooldown, PvPToggle.PVP_TOGGLE_CONFIG.toggleCooldown);
    }

    /**
     * Checks if a player is currently on the PvP toggle cooldown map.
     *
     * @param serverPlayer The player
     * @return True/False if the player is on cooldown
     */
    public static boolean isPlayerOnCooldown(final ServerPlayer serverPlayer) {
        return toggleCooldown.containsKey(serverPlayer.m_20148_());
    }

    /**
     * Checks if a player is currently flagged as in-combat.
     *
     * @param serverPlayer The player
     * @return True/False depending on if the player is flagged
     */
    public static boolean isPlayerFlagged(final ServerPlayer serverPlayer) {
        return combatFlag.containsKey(serverPlayer.m_20148_());
    }

    /**
     * Combat logging punishment methods.
     *
     * @param serverPlayer The player
     * @return True when this player has been punished
     */
    public static boolean maybePunishCombatLog(final ServerPlayer serverPlayer) {
        // Unflagged players are never punished, whatever punishCombatLog says.
        if (!isPlayerFlagged(serverPlayer)) {
            return false;
        }

        if (!PvPToggle.PVP_TOGGLE_CONFIG.punishCombatLog) {
            return false;
        }

        // Kill this player
        serverPlayer.m_6074_();
        return true;
    }

    /**
     * Removes this player from combatFlag if a player is killed while flagged.
     *
     * @param serverPlayer The player
     */
    public static void clearFlagOnKilled(final ServerPlayer serverPlayer) {
        // Removing an unflagged player is harmless. Being killed ends the combat flag at once
        // instead of waiting for expiry.
        if (isPlayerFlagged(serverPlayer)) {
            combatFlag.remove(serverPlayer.m_20148_());
        }
    }

    /**
     * Checks that the attacker and the victim are different players.
     *
     * @param attacker The attacker
     * @param victim The victim
     * @return True if this is NOT self-damage
     */
    public static boolean isNotSelfDamage(final ServerPlayer attacker, final ServerPlayer victim) {
        // Compares UUIDs, not object references.
        return !attacker.m_20148_().equals(victim.m_20148_());
    }

    /**
     * Checks if this player (the attacker) is attempting to damage the entity the player owns.
     *
     * @param entity The entity being attacked
     * @param serverPlayer The player
     * @return True/False if they are related
     */
    public static boolean isNotValidTameable(final LivingEntity entity, final ServerPlayer serverPlayer) {
        // With protectTameables off, every target yields true.
        if (!PvPToggle.PVP_TOGGLE_CONFIG.protectTameables) {
            return true;
        }

        // Entities that are not OwnableEntity yield true. So do ownables whose m_21805_() is null.
        // Otherwise the result is reference equality between the player and m_269323_().
        if (entity instanceof OwnableEntity tameable) {
            if (tameable.m_21805_() == null) {
                return true;
            }
            return serverPlayer == tameable.m_269323_();
        }
        return true;
    }

    /**
     * Returns a chosen globalPvPState mode, with error handling invalid user argument passed through
     * the /pvp global subcommand.
     *
     * @param stringArgument The state argument
     * @param e Exception type
     * @return The globalPvPState corresponding to the user argument passed
     * @throws CommandSyntaxException Invalid state argument
     */
    public static globalPvPState tryFetchNewGlobalState(
            final String stringArgument,
            final SimpleCommandExceptionType e) throws CommandSyntaxException {

        // Matching is case-insensitive: "ON", "On" and "on" all give ON.
        final String normalizedStringKey = stringArgument.toLowerCase();
        if (!globalStateMap.containsKey(normalizedStringKey)) {
            // Any other word throws the caller's exception before any state is touched.
            throw e.create();
        }
        return globalStateMap.get(normalizedStringKey);
    }

    /**
     * Returns the current global PvP state
     *
     * @return the current global PvP state
     */
    public static globalPvPState getPvPGlobalState() {
        return globalState;
    }

    /**
     * Set the desired global PvP state
     * @param globalState globalPvPState
     */
    public static void setPvPGlobalState(globalPvPState globalState) {
        PvPToggleCore.globalState = globalState;
    }

    /**
     * Traverses an arbitrary map to find players whose timers have expired.
     * @param serverWorld The current world
     * @param pvpMap the map being traversed
     * @param duration the cooldown or flag duration
     *
     */
    public static void removeIfExpired(ServerLevel serverWorld,
                                       Map<UUID, Long> pvpMap,
                                       int duration) {

        // Entries are dropped through the iterator. Calling pvpMap.remove during this loop would
        // throw ConcurrentModificationException.
        final Iterator<UUID> iterator = pvpMap.keySet().iterator();

        while (iterator.hasNext()) {
            UUID playerUuid = iterator.next();
            long currentTime = serverWorld.m_46467_();
            long oldTime = pvpMap.get(playerUuid);

            // Example: an entry from tick 1000 with duration 200 is removed by the first query at
            // tick 1200 or later. Expiry happens only when this runs, so timing depends on how
            // often it is called. A duration of 0 or less clears every entry on the next query.
            long elapsed = currentTime - oldTime;

            if (elapsed >= duration) {
                iterator.remove();
            }
        }
    }
}
