/*
 * Builds the /pvp command tree and implements its handlers on top of PvPToggleCore's static
 * helpers. The bare command toggles the caller's own flag, but only when the caller has neither a
 * combat flag nor a toggle cooldown. The player branch toggles another player's flag with no such
 * checks. The global branch sets the shared global state, and status reports a flag. Handlers
 * build chat text through TextBuilderUtil and reply to the source or the affected player. Most
 * return 1, and the global handler returns 0 when the requested state is already active.
 */
package obsatia.pvptoggle.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import obsatia.pvptoggle.PvPToggle;
import obsatia.pvptoggle.PvPToggleCore.globalPvPState;
import obsatia.pvptoggle.util.FeedbackHelper;
import obsatia.pvptoggle.util.TextBuilderUtil;

import static obsatia.pvptoggle.PvPToggleCore.getPvPGlobalState;
import static obsatia.pvptoggle.PvPToggleCore.isPlayerFlagged;
import static obsatia.pvptoggle.PvPToggleCore.isPlayerOnCooldown;
import static obsatia.pvptoggle.PvPToggleCore.isPvPToggled;
import static obsatia.pvptoggle.PvPToggleCore.putPlayerOnCooldown;
import static obsatia.pvptoggle.PvPToggleCore.setPvPGlobalState;
import static obsatia.pvptoggle.PvPToggleCore.togglePvP;
import static obsatia.pvptoggle.PvPToggleCore.tryFetchNewGlobalState;
import static obsatia.pvptoggle.util.FeedbackHelper.fetchFeedbackSound;
import static obsatia.pvptoggle.util.TextBuilderUtil.FORMAT_RED_ALERT;
import static obsatia.pvptoggle.util.TextBuilderUtil.constructPvPTogglePrefix;
import static obsatia.pvptoggle.util.TextBuilderUtil.constructToggleSwitch;

public class PvPCommand {

    /**
     * Read once when the class is initialized, so these handlers do not see later changes to
     * broadcastToOtherOps. It is passed as the broadcast argument of each source reply.
     */
    private static final boolean SHOULD_BROADCAST = PvPToggle.PVP_TOGGLE_CONFIG.broadcastToOtherOps;

    /**
     * Raised through tryFetchNewGlobalState when the argument matches none of its accepted words.
     * This aborts the command before the global state changes.
     */
    private static final SimpleCommandExceptionType INVALID_GLOBAL_STATE =
            new SimpleCommandExceptionType(Component.m_237115_("pvptoggle.error.invalid_global_state"));

    /**
     * The root with no argument runs the self toggle. The player argument, the global branch and
     * status with a player each require m_6761_(4), while plain status does not. The global branch
     * executes only when both the state word and shouldBroadcast are given.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("pvp")
                        .executes(PvPCommand::toggleSelfPvPCommand)
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .requires(serverCommandSource -> serverCommandSource.m_6761_(4))
                                .executes(PvPCommand::toggleOtherPvPSubCommand))
                        .then(Commands.m_82127_("global")
                                .requires(serverCommandSource -> serverCommandSource.m_6761_(4))
                                .then(Commands.m_82129_("global_toggle", StringArgumentType.string())
                                        .suggests((context, builder) -> {
                                            // Suggestions are the enum names lowercased, which
                                            // match the keys that tryFetchNewGlobalState accepts
                                            // after it lowercases its input.
                                            for (globalPvPState state : globalPvPState.values()) {
                                                builder.suggest(String.valueOf(state).toLowerCase());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .then(Commands.m_82129_("shouldBroadcast", BoolArgumentType.bool())
                                                .executes(PvPCommand::globalPvPStateSubCommand))))
                        .then(Commands.m_82127_("status")
                                .executes(PvPCommand::pvpStatusSubCommand)
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .requires(serverCommandSource -> serverCommandSource.m_6761_(4))
                                        .executes(PvPCommand::pvpOtherStatusSubCommand)))
        );
    }
    /*
        Self toggle
     */
    private static int toggleSelfPvPCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        final ServerPlayer sourcePlayer = context.getSource().m_81375_();

        // Both checks are read before anything changes, so the sound chosen below reflects the
        // state before this call adds a cooldown.
        final boolean playerCooldown = isPlayerOnCooldown(sourcePlayer);
        final boolean playerFlag = isPlayerFlagged(sourcePlayer);

        // Perform early check for cooldown/flag, attachment is only set here to save a pvp status query
        if (!playerCooldown && !playerFlag) {
            // A cooldown starts only when m_7500_() is false. putPlayerOnCooldown keeps an
            // existing timestamp rather than replacing it.
            if (!sourcePlayer.m_7500_()) {
                putPlayerOnCooldown(sourcePlayer);
            }
            // togglePvP creates the attachment as true if it is absent, so a player's first toggle
            // yields false.
            final boolean pvpToggleSwitch = togglePvP(sourcePlayer);

            final MutableComponent toggleSwitch = TextBuilderUtil.construct("pvptoggle.switch");
            final MutableComponent toggle = constructToggleSwitch(pvpToggleSwitch, false);

            sourcePlayer.m_5661_(toggleSwitch.m_7220_(toggle), true);
        } else if (playerFlag){
            context.getSource().m_288197_(
                    () -> TextBuilderUtil.construct("pvptoggle.toggle.flagged",
                            FORMAT_RED_ALERT), false);
        } else {
            // Cooldown = true
            context.getSource().m_288197_(
                    () -> TextBuilderUtil.construct("pvptoggle.toggle.cooldown",
                            FORMAT_RED_ALERT), false);
        }

        // The sound is chosen from the two values captured earlier, so one plays on success and on
        // either refusal.
        final SoundEvent soundEvent = fetchFeedbackSound(playerFlag, playerCooldown);

        // Play the feedback sound directly to the player
        sourcePlayer.m_6330_(
                soundEvent,
                SoundSource.PLAYERS,
                1.0F,
                1.0F + sourcePlayer.m_217043_().m_188501_());

        // Returns 1 even on refusal, which is reported only through the message and the sound.
        return 1;
    }
    /*
        Other toggle
     */
    private static int toggleOtherPvPSubCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // No cooldown or combat-flag check applies here and no cooldown starts, so a flagged or
        // cooling-down player can still be toggled.
        final ServerPlayer otherPlayer = EntityArgument.m_91474_(context, "player");

        final boolean pvpToggleSwitch = togglePvP(otherPlayer);

        // The reply to the source uses the switch text built with true, and the target's own
        // message uses the one built with false.
        final MutableComponent pvpTogglePrefixOP = constructPvPTogglePrefix(true);
        final MutableComponent toggle = constructToggleSwitch(pvpToggleSwitch, false);
        final MutableComponent noSuffixToggle = constructToggleSwitch(pvpToggleSwitch, true);

        final MutableComponent switchOther = TextBuilderUtil.construct("pvptoggle.switch.other");
        final MutableComponent switchOtherPrefix = TextBuilderUtil.construct("pvptoggle.switch.other.prefix");
        final MutableComponent switchOtherSuffix = TextBuilderUtil.construct("pvptoggle.switch.other.suffix",
                otherPlayer.m_5446_());

        context.getSource().m_288197_(
                () -> pvpTogglePrefixOP
                        .m_7220_(switchOtherPrefix)
                        .m_7220_(noSuffixToggle)
                        .m_7220_(switchOtherSuffix), SHOULD_BROADCAST);
        // The target gets its own message and a sound, separate from the reply to the source.
        otherPlayer.m_5661_(switchOther.m_7220_(toggle), true);
        otherPlayer.m_6330_(SoundEvents.f_12216_.m_203334_(),
                SoundSource.PLAYERS,
                1.0F,
                0.8F + otherPlayer.m_9236_().m_213780_().m_188501_());

        return 1;
    }
    /*
        global <global_toggle>
     */
    private static int globalPvPStateSubCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack serverCommandSource = context.getSource();

        // Brigadier parses shouldBroadcast as a boolean, but the state word is a free string that
        // is checked only by tryFetchNewGlobalState.
        String globalStateArgument = StringArgumentType.getString(context, "global_toggle");
        boolean shouldBroadcastArgument = BoolArgumentType.getBool(context, "shouldBroadcast");

        // Fetches the current globalPvPState
        globalPvPState currentGlobalState = getPvPGlobalState();
        // Fetch user supplied globalPvPState argument and validate against list of possible values
        globalPvPState newGlobalState = tryFetchNewGlobalState(globalStateArgument, INVALID_GLOBAL_STATE);

        MutableComponent pvpTogglePrefixOP = constructPvPTogglePrefix(true);
        MutableComponent pvpTogglePrefix = constructPvPTogglePrefix(false);
        MutableComponent alreadySetText = TextBuilderUtil.construct("pvptoggle.switch.global.already_set");

        // Requesting the active state changes nothing. Only the source is answered, and 0 is
        // returned before any broadcast or sound.
        if (currentGlobalState == newGlobalState) {
            serverCommandSource.m_288197_(() -> pvpTogglePrefixOP.m_7220_(alreadySetText),
                    SHOULD_BROADCAST);

            return 0;
        }

        // The state is stored before any message is sent, so it applies even when shouldBroadcast
        // is false, in which case nothing is sent.
        setPvPGlobalState(newGlobalState);

        MutableComponent globalState = TextBuilderUtil.constructGlobalStateText(newGlobalState);
        MutableComponent pvpStateGlobal = pvpTogglePrefix.m_7220_(globalState);

        if (shouldBroadcastArgument) {
            // The state text and a sound go through sendGlobalFeedback to m_6907_() of the
            // source's level.
            FeedbackHelper.sendGlobalFeedback(serverCommandSource.m_81372_().m_6907_(), pvpStateGlobal,
                    SoundEvents.f_12210_.m_203334_(),
                    1.0F,
                    0.8F + 0.2F * serverCommandSource.m_81372_().m_213780_().m_188501_(), true);
        }

        return 1;
    }
    /*
        status
     */
    private static int pvpStatusSubCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // isPvPToggled creates the attachment as true if it is unset, so a player who has never
        // toggled reports true.
        final ServerPlayer sourcePlayer = context.getSource().m_81375_();
        final boolean isPvpToggled = isPvPToggled(sourcePlayer);
        final MutableComponent toggle = constructToggleSwitch(isPvpToggled, false);
        final MutableComponent status = TextBuilderUtil.construct("pvptoggle.status");

        sourcePlayer.m_5661_(status.m_7220_(toggle), true);

        return 1;
    }
    /*
        status <player> (This also accounts for OP rank)
     */
    private static int pvpOtherStatusSubCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Unlike plain status, this reply goes to the command source rather than the target and
        // names the target in a suffix.
        final ServerPlayer otherPlayer = EntityArgument.m_91474_(context, "player");
        final boolean isPvpToggled = isPvPToggled(otherPlayer);
        final MutableComponent pvpTogglePrefix = constructPvPTogglePrefix(true);
        final MutableComponent toggle = constructToggleSwitch(isPvpToggled, true);
        final MutableComponent status = TextBuilderUtil.construct("pvptoggle.status");
        final MutableComponent suffixOther = TextBuilderUtil.construct("pvptoggle.switch.other.suffix",
                otherPlayer.m_5446_());

        context.getSource().m_288197_(
                () -> pvpTogglePrefix
                        .m_7220_(status)
                        .m_7220_(toggle)
                        .m_7220_(suffixOther), SHOULD_BROADCAST);


        // Neither status handler changes state or plays a sound.
        return 1;
    }
}
