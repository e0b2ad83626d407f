// Stand-in for the game's dedicated server: creates the mod's main entrypoint, fires the command
// registration and plays the console lines in one world. The line forms are listed in the README.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class StandInServer {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerLevel level;

    private StandInServer(Consumer<String> out) {
        this.level = new ServerLevel(out);
    }

    @SuppressWarnings("unchecked")
    public static void run(JsonObject mod, Path gameDir, Iterable<String> lines, Consumer<String> out) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        final String language = "/assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
        try (Reader reader = new InputStreamReader(StandInServer.class.getResourceAsStream(language), StandardCharsets.UTF_8)) {
            MutableComponent.LANGUAGE.putAll(new Gson().fromJson(reader, Map.class));
        }
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        final StandInServer server = new StandInServer(out);
        // Gives null for the registry access and the environment, where the game passes its
        // command build context and the dedicated-server selection.
        CommandRegistrationCallback.EVENT.invoker().register(server.dispatcher, null, null);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                server.handle(line);
            } catch (NoSuchElementException | CommandSyntaxException e) {
                out.accept("error: " + e.getMessage());
            } catch (RuntimeException e) {
                out.accept("error: cannot read: " + line);
            }
        }
    }

    private void handle(String line) throws CommandSyntaxException {
        final String[] words = line.split(" +");
        final List<String> flags = Arrays.asList(words);
        if (line.startsWith("/")) {
            command(null, line.substring(1));
            return;
        }
        switch (words[0]) {
            case "join" -> level.entities.put(words[1], new ServerPlayer(level, words[1], flags.contains("op"), flags.contains("creative")));
            case "pet" -> level.entities.put(words[1], new TamableAnimal(level, words[1], words.length > 2 ? player(words[2]).m_20148_() : null));
            case "kill" -> entity(words[1]).m_6074_();
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    level.tick();
                }
            }
            case "leave" -> {
                player(words[1]).onDisconnect();
                level.entities.remove(words[1]);
            }
            default -> {
                final ServerPlayer player = player(words[0]);
                final String rest = line.substring(words[0].length()).trim();
                if (rest.startsWith("/")) {
                    command(player, rest.substring(1));
                } else if (words[1].equals("complete") && words[2].startsWith("/")) {
                    final String partial = rest.substring("complete".length()).trim().substring(1);
                    final CommandSourceStack source = new CommandSourceStack(level, player);
                    level.out.accept(words[0] + " suggestions: " + String.join(", ", dispatcher.suggest(partial, source)));
                } else if (words[1].equals("hits")) {
                    final LivingEntity target = entity(words[2]);
                    final boolean landed = target.damage(new DamageSource(player), words.length > 3 ? Float.parseFloat(words[3]) : 1F);
                    level.out.accept(words[0] + " hits " + words[2] + ": " + (landed ? "landed (health " + target.getHealth() + ")" : "blocked"));
                } else {
                    throw new IllegalArgumentException(line);
                }
            }
        }
    }

    /** Errors reach the one who typed the command. */
    private void command(ServerPlayer player, String command) {
        final CommandSourceStack source = new CommandSourceStack(level, player);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            // A syntax error goes back to the source as an ordinary message, not as the failure
            // message the game sends.
            source.m_288197_(() -> Component.m_237113_(e.getMessage()), false);
        }
    }

    private LivingEntity entity(String name) {
        final LivingEntity entity = level.entities.get(name);
        if (entity == null) {
            throw new NoSuchElementException("no one here is named " + name);
        }
        return entity;
    }

    private ServerPlayer player(String name) {
        if (entity(name) instanceof ServerPlayer player) {
            return player;
        }
        throw new NoSuchElementException(name + " is not a player");
    }
}
