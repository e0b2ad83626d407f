// Stand-in for Minecraft's MutableComponent: literal text or a translation key with arguments, a
// style and appended parts. Components compare by value; the style is not rendered.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    /** The loaded language file: translation key to text, with %s for each argument. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final String key;
    private final List<Object> args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting style;

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = Arrays.asList(args);
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Replaces any earlier formatting in this stub, whereas Minecraft merges the formatting into
     * the existing style, so a colour set earlier stays when bold is added.
     */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        this.style = formatting;
        return this;
    }

    @Override
    public String getString() {
        final StringBuilder result = new StringBuilder();
        if (key == null) {
            result.append(text);
        } else {
            final Object[] rendered = args.stream()
                    .map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg))
                    .toArray();
            result.append(String.format(Locale.ROOT, LANGUAGE.getOrDefault(key, key), rendered));
        }
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent that && Objects.equals(text, that.text) && Objects.equals(key, that.key)
                && args.equals(that.args) && siblings.equals(that.siblings) && style == that.style;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, args, siblings, style);
    }
}
