// Stand-in for Brigadier's CommandDispatcher: runs a typed command line through the registered tree
// and lists the suggestions for the next word. Words are split on spaces.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S, ?> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns nothing, while Brigadier's register returns the built literal node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        final Map<String, Object> arguments = new HashMap<>();
        final ArgumentBuilder<S, ?> node = walk(input, source, arguments);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(() -> "Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    @SuppressWarnings("unchecked")
    public List<String> suggest(String input, S source) throws CommandSyntaxException {
        final Map<String, Object> arguments = new HashMap<>();
        final List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : walk(input, source, arguments).getArguments()) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            if (child instanceof RequiredArgumentBuilder) {
                final SuggestionProvider<S> provider = ((RequiredArgumentBuilder<S, ?>) child).getSuggestionsProvider();
                if (provider != null) {
                    suggestions.addAll(provider
                            .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder())
                            .join().getList());
                }
            } else {
                suggestions.add(child.getName());
            }
        }
        return suggestions;
    }

    private ArgumentBuilder<S, ?> walk(String input, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        // Splitting on spaces means a quoted string is never read as one argument, unlike
        // Brigadier's StringReader.
        for (String word : input.trim().split(" +")) {
            if (!word.isEmpty()) {
                node = child(node, word, source, arguments);
            }
        }
        return node;
    }

    /** A literal child wins over an argument child; a child whose requirement fails is not there. */
    private ArgumentBuilder<S, ?> child(ArgumentBuilder<S, ?> node, String word, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child instanceof LiteralArgumentBuilder && child.getName().equals(word) && child.getRequirement().test(source)) {
                return child;
            }
        }
        CommandSyntaxException error = new CommandSyntaxException(() -> "Incorrect argument for command: " + word);
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && child.getRequirement().test(source)) {
                try {
                    arguments.put(child.getName(), argument.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
        }
        throw error;
    }
}
