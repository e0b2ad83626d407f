/*
 * Plays each job of the mod end to end: Launcher.run starts a server on a game directory and feeds
 * it console lines such as "join A", "A /pvp", "A hits B" or "tick 4" in order. Every line the
 * server prints is collected, and each test compares the whole list with an exact expected one.
 * Each test gets a new temporary game directory under target/games, and playWithConfig writes the
 * config file into it before the server starts, so the settings apply from the first line.
 */
package obsatia.pvptoggle;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.launch.Launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Each job of the mod, played through the stand-in server: console lines in, printed lines out. */
class ServerJobsTest {
    private static final String CHAT_GLOBAL_OFF = "action bar: PvP is switched off for everyone.";
    /**
     * Printed to each player whom a landed hit newly flags, the target first; a hit on players
     * already flagged prints it for no one, as the second hit in
     * combatFlagBlocksTogglingUntilItEnds shows.
     */
    private static final String IN_COMBAT = "action bar: You are in combat!";

    private static Path newGameDir() throws Exception {
        return Files.createTempDirectory(Files.createDirectories(Path.of("target", "games")), "game");
    }

    private static List<String> play(Path gameDir, String... lines) throws Exception {
        final List<String> out = new ArrayList<>();
        Launcher.run(gameDir, List.of(lines), out::add);
        return out;
    }

    /** Starts the server on a new game directory whose config file holds these settings. */
    private static List<String> playWithConfig(String config, String... lines) throws Exception {
        final Path gameDir = newGameDir();
        Files.writeString(Files.createDirectories(gameDir.resolve("config")).resolve("pvptoggle-config.json"), config);
        return play(gameDir, lines);
    }

    @Test
    void startWritesTheDefaultConfigAndObeysAnEditedOne() throws Exception {
        final Path gameDir = newGameDir();
        assertEquals(List.of("A action bar: Your PvP is now off.", "A sound: f_12216_"), play(gameDir, "join A", "A /pvp"));
        final Path config = gameDir.resolve("config").resolve("pvptoggle-config.json");
        // Starting the server wrote these defaults; both sides are parsed so that spacing and key
        // order do not matter.
        assertEquals(JsonParser.parseString("{\"toggleCooldown\": 2400, \"combatFlagDuration\": 1200, \"broadcastToOtherOps\": false,"
                + " \"punishCombatLog\": true, \"protectTameables\": true}"), JsonParser.parseString(Files.readString(config)));

        Files.writeString(config, "{\"toggleCooldown\": 5}");
        // With toggleCooldown 5, the /pvp after 4 ticks is refused and the one after a fifth tick
        // goes through: the cooldown ends once its full count has passed.
        assertEquals(List.of("A action bar: Your PvP is now off.", "A sound: f_12216_",
                "A chat: You must wait before switching your PvP again.", "A sound: f_12209_",
                "A action bar: Your PvP is now on!", "A sound: f_12216_"),
                play(gameDir, "join A", "A /pvp", "tick 4", "A /pvp", "tick", "A /pvp"));
    }

    @Test
    void playerTogglesOwnPvPWithACooldown() throws Exception {
        // A's immediate second /pvp meets the 2400-tick default cooldown; C, joined in creative
        // mode, toggles twice with no wait; after 2399 ticks A is still refused, and after the
        // 2400th tick A is let through.
        assertEquals(List.of("A action bar: Your PvP is now off.", "A sound: f_12216_",
                "A chat: You must wait before switching your PvP again.", "A sound: f_12209_",
                "C action bar: Your PvP is now off.", "C sound: f_12216_",
                "C action bar: Your PvP is now on!", "C sound: f_12216_",
                "A chat: You must wait before switching your PvP again.", "A sound: f_12209_",
                "A action bar: Your PvP is now on!", "A sound: f_12216_"),
                play(newGameDir(), "join A", "join C creative", "A /pvp", "A /pvp", "C /pvp", "C /pvp",
                        "tick 2399", "A /pvp", "tick", "A /pvp"));
    }

    @Test
    void operatorTogglesAnotherPlayer() throws Exception {
        // With broadcastToOtherOps on, Op2 sees Op's feedback wrapped as [Op: ...]; B, not an
        // operator, has no player branch, so the name is an incorrect argument; a name that no
        // online player has gives No player was found.
        assertEquals(List.of("Op chat: [PvPToggle:OP] Switched PvP off for B.",
                "Op2 chat: [Op: [PvPToggle:OP] Switched PvP off for B.]",
                "B action bar: An operator switched your PvP off.", "B sound: f_12216_",
                "B chat: Incorrect argument for command: Op", "Op chat: No player was found"),
                playWithConfig("{\"broadcastToOtherOps\": true}", "join Op op", "join Op2 op", "join B",
                        "Op /pvp B", "B /pvp Op", "Op /pvp Nobody"));
    }

    @Test
    void operatorForcesTheGlobalState() throws Exception {
        // "on true" announces to everyone with f_12210_; "on" again, even with false, is refused
        // as already set; "off false" changes the state without any message, so the boolean
        // decides only the announcement; an unknown word is refused, completion lists the three
        // words, and a non-operator cannot reach global.
        assertEquals(List.of("Op sound: f_12210_", "Op chat: [PvPToggle] PvP is now forced on for everyone.",
                "B sound: f_12210_", "B chat: [PvPToggle] PvP is now forced on for everyone.",
                "Op chat: [PvPToggle:OP] The global PvP state is already set to that.",
                "Op sound: f_12210_", "Op chat: [PvPToggle] Every player now switches their own PvP.",
                "B sound: f_12210_", "B chat: [PvPToggle] Every player now switches their own PvP.",
                "Op chat: Unknown global PvP state: use on, off or default_state.",
                "Op suggestions: on, off, default_state",
                "B chat: Incorrect argument for command: global"),
                play(newGameDir(), "join Op op", "join B", "Op /pvp global on true", "Op /pvp global on false",
                        "Op /pvp global default_state true", "Op /pvp global off false", "Op /pvp global maybe true",
                        "Op complete /pvp global", "B /pvp global on true"));
    }

    @Test
    void statusOfOneselfAndOfAnotherPlayer() throws Exception {
        // Status goes to the player's own action bar, or to an operator's chat when asked about
        // another player; Op2 gets nothing, so status is not broadcast, and B cannot name another
        // player.
        assertEquals(List.of("B action bar: Your PvP is now off.", "B sound: f_12216_",
                "B action bar: PvP is off.", "Op chat: [PvPToggle:OP] PvP is off for B.",
                "B chat: Incorrect argument for command: Op"),
                play(newGameDir(), "join Op op", "join Op2 op", "join B", "B /pvp", "B /pvp status",
                        "Op /pvp status B", "B /pvp status Op"));
    }

    @Test
    void hitsBetweenPlayersFollowTheSwitches() throws Exception {
        // B's own switch blocks A's hit, with a message to the attacker; A and C both have PvP on,
        // so that hit lands and flags both; forced off blocks even that pair, and forced on lets A
        // hit B despite B's switch, with only B newly flagged.
        assertEquals(List.of("B action bar: Your PvP is now off.", "B sound: f_12216_",
                "A action bar: You or your target has PvP switched off.", "A hits B: blocked",
                "C " + IN_COMBAT, "A " + IN_COMBAT, "A hits C: landed (health 19.0)",
                "A " + CHAT_GLOBAL_OFF, "A hits C: blocked",
                "B " + IN_COMBAT, "A hits B: landed (health 19.0)"),
                play(newGameDir(), "join Op op", "join A", "join B", "join C", "B /pvp", "A hits B", "A hits C",
                        "Op /pvp global off false", "A hits C", "Op /pvp global on false", "A hits B"));
    }

    @Test
    void combatFlagBlocksTogglingUntilItEnds() throws Exception {
        // Each landed hit costs 1 health; A's toggle is refused at once and after 1199 ticks, and
        // allowed after the 1200th, the default flag length; D, flagged and then killed, can
        // toggle right away, so death ends the flag.
        assertEquals(List.of("B " + IN_COMBAT, "A " + IN_COMBAT, "A hits B: landed (health 19.0)",
                "A hits B: landed (health 18.0)",
                "A chat: You can't switch your PvP while in combat.", "A sound: f_12215_",
                "A chat: You can't switch your PvP while in combat.", "A sound: f_12215_",
                "A action bar: Your PvP is now off.", "A sound: f_12216_",
                "D " + IN_COMBAT, "C " + IN_COMBAT, "C hits D: landed (health 19.0)", "D died",
                "D action bar: Your PvP is now off.", "D sound: f_12216_"),
                play(newGameDir(), "join A", "join B", "join C", "join D", "A hits B", "A hits B", "A /pvp",
                        "tick 1199", "A /pvp", "tick", "A /pvp", "C hits D", "kill D", "D /pvp"));
    }

    @Test
    void leavingWhileFlaggedKillsThePlayer() throws Exception {
        final String announcement = " chat: [PvPToggle] B left during combat and was killed.";
        // B leaves while flagged: B is killed, a sound plays at 0 64 0, and all three players get
        // the announcement; C leaving unflagged prints nothing.
        assertEquals(List.of("B " + IN_COMBAT, "A " + IN_COMBAT, "A hits B: landed (health 19.0)",
                "B died", "sound at 0 64 0: f_12090_", "A" + announcement, "B" + announcement, "C" + announcement),
                play(newGameDir(), "join A", "join B", "join C", "A hits B", "leave B", "leave C"));
        // With punishCombatLog off, leaving while flagged prints nothing more.
        assertEquals(List.of("B " + IN_COMBAT, "A " + IN_COMBAT, "A hits B: landed (health 19.0)"),
                playWithConfig("{\"punishCombatLog\": false}", "join A", "join B", "A hits B", "leave B"));
    }

    @Test
    void petsOfOtherPlayersAreProtected() throws Exception {
        // Rex is B's pet, Own is A's, and Wild has no owner. With A's PvP off, only Rex is
        // shielded; forced off shields Rex even from an operator, but not Own from A; forced on
        // lets A hit Rex, which flags A alone, so A's next toggle is refused.
        assertEquals(List.of("A action bar: Your PvP is now off.", "A sound: f_12216_",
                "A action bar: Switch your PvP on to hurt another player's pet.", "A hits Rex: blocked",
                "A hits Own: landed (health 19.0)", "A hits Wild: landed (health 19.0)",
                "Op " + CHAT_GLOBAL_OFF, "Op hits Rex: blocked",
                "A hits Own: landed (health 18.0)",
                "A " + IN_COMBAT, "A hits Rex: landed (health 19.0)",
                "A chat: You can't switch your PvP while in combat.", "A sound: f_12215_"),
                play(newGameDir(), "join Op op", "join A", "join B", "pet Rex B", "pet Own A", "pet Wild",
                        "A /pvp", "A hits Rex", "A hits Own", "A hits Wild", "Op /pvp global off false", "Op hits Rex",
                        "A hits Own", "Op /pvp global on false", "A hits Rex", "A /pvp"));
        assertEquals(List.of("A action bar: Your PvP is now off.", "A sound: f_12216_", "A hits Rex: landed (health 19.0)"),
                playWithConfig("{\"protectTameables\": false}", "join A", "join B", "pet Rex B", "A /pvp", "A hits Rex"));
    }
}
