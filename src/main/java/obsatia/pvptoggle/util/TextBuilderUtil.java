/*
 * Builds the mod's chat components from keys such as "pvptoggle.on", each styled with a
 * ChatFormatting. The construct overloads all funnel into one that wraps a single argument
 * component under the key. When the argument or formatting is not given, they fall back to the
 * default component m_237119_() and white. The other builders make the on/off toggle word (red for
 * on, green for off), the bracketed prefix (gray for operators, gold otherwise) and the
 * global-state announcement.
 */
package obsatia.pvptoggle.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import obsatia.pvptoggle.PvPToggleCore;

public class TextBuilderUtil {

    //pvptoggle chat prefix (used for regular announcements).
    public static final ChatFormatting FORMAT_ANNOUNCEMENT = ChatFormatting.GOLD;

    //i.e. red alerts, on toggle states.
    public static final ChatFormatting FORMAT_RED_ALERT = ChatFormatting.RED;

    //i.e. warnings.
    public static final ChatFormatting FORMAT_WARNING = ChatFormatting.YELLOW;

    //i.e. off toggle states.
    public static final ChatFormatting FORMAT_GREEN_SAFE = ChatFormatting.GREEN;

    //i.e. general text and suffixes.
    public static final ChatFormatting FORMAT_BASIC = ChatFormatting.WHITE;

    //pvptoggle chat prefix (used when server operators use PvPToggle).
    public static final ChatFormatting FORMAT_OP_PREFIX = ChatFormatting.GRAY;

    /**
     * Each overload ends in the four-argument form, so every key gets exactly one argument and one
     * formatting.
     */
    public static MutableComponent construct(String key) {
        return construct(key, Component.m_237119_(), FORMAT_BASIC);
    }

    public static MutableComponent construct(String key, ChatFormatting formatting) {
        return construct(key, Component.m_237119_(), formatting);
    }

    public static MutableComponent construct(String key, Component argument) {
        return construct(key, argument, FORMAT_BASIC);
    }

    public static MutableComponent construct(String key, Component argument, ChatFormatting formatting) {
        return Component.m_237110_(key, argument).m_130940_(formatting);
    }

    /**
     * pvpState picks a red "pvptoggle.on" with "!" or a green "pvptoggle.off" with ".". The suffix
     * is styled white inside the colored text, and noSuffix passes the default component instead.
     * For example, (true, false) gives the on key with a white "!" argument and red outer text.
     */
    public static MutableComponent constructToggleSwitch(boolean pvpState, boolean noSuffix) {
        ChatFormatting formatting;
        String keyBase;
        MutableComponent suffix;
        if (pvpState) {
            formatting = TextBuilderUtil.FORMAT_RED_ALERT;
            keyBase = "pvptoggle.on";
            suffix = Component.m_237113_("!");
        } else {
            formatting = TextBuilderUtil.FORMAT_GREEN_SAFE;
            keyBase = "pvptoggle.off";
            suffix = Component.m_237113_(".");
        }
        MutableComponent toggle;
        if (noSuffix) {
            toggle = Component.m_237110_(keyBase, Component.m_237119_());
        } else {
            toggle = Component.m_237110_(keyBase, suffix.m_130940_(FORMAT_BASIC));
        }
        return toggle.m_130940_(formatting);
    }

    /**
     * The trailing space in each prefix lets callers append a message directly, as the combat-log
     * broadcast does.
     */
    public static MutableComponent constructPvPTogglePrefix(boolean isOperator) {
        String prefixText;
        ChatFormatting formatting;
        if (isOperator) {
            prefixText = "[PvPToggle:OP] ";
            formatting = TextBuilderUtil.FORMAT_OP_PREFIX;
        } else {
            prefixText = "[PvPToggle] ";
            formatting = TextBuilderUtil.FORMAT_ANNOUNCEMENT;
        }
        return Component.m_237113_(prefixText).m_130940_(formatting);
    }

    /**
     * ON and OFF become red or green toggle words inside the switch announcement; any other state
     * leaves toggleText as the default component.
     */
    public static MutableComponent constructGlobalStateText(PvPToggleCore.globalPvPState newGlobalState) {
        MutableComponent toggleText;
        if (newGlobalState == PvPToggleCore.globalPvPState.ON) {
            toggleText = Component.m_237110_("pvptoggle.on", Component.m_237119_()).m_130940_(FORMAT_RED_ALERT);
        } else if (newGlobalState == PvPToggleCore.globalPvPState.OFF) {
            toggleText = Component.m_237110_("pvptoggle.off", Component.m_237119_()).m_130940_(FORMAT_GREEN_SAFE);
        } else {
            toggleText = Component.m_237119_();
        }

        // The switch text is built for every state and replaced below when toggleText equals a
        // fresh default component. Only states other than ON and OFF match, because those two
        // carry a key.
        MutableComponent globalSwitchText = Component.m_237110_("pvptoggle.switch.global.announce.switch", toggleText);

        // no explicit global state: players control their own pvp
        if (toggleText.equals(Component.m_237119_())) {
            globalSwitchText = Component.m_237115_("pvptoggle.switch.global.announce.player_controlled");
        }

        // The formatting applies to whichever component remains, so both announcement forms come
        // out white while the embedded toggle word keeps its own color.
        return globalSwitchText.m_130940_(FORMAT_BASIC);
    }
}
