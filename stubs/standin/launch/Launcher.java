// Stand-in for the mod loader's launcher: reads fabric.mod.json, applies the mod's mixins with the
// real Mixin library and starts the stand-in server in a class loader of its own, which defines the
// game's, the stand-ins' and the mod's classes through the Mixin transformer. Each start gets a new
// class loader, so a fresh world and fresh static state.
package standin.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class Launcher {
    private static JsonObject mod;

    /** The game directory is the first argument, else the working directory; the console is standard input. */
    public static void main(String[] args) throws Exception {
        final BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        run(Path.of(args.length > 0 ? args[0] : ""), () -> console.lines().iterator(), System.out::println);
    }

    /** Starts the server, plays the console lines, sends what it prints to out and ends at the last line. */
    public static void run(Path gameDir, Iterable<String> lines, Consumer<String> out) throws Exception {
        bootstrap();
        final ClassLoader gameLoader = new ClassLoader(Launcher.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    final Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    // The JDK and the libraries come from jars, the launcher stays with the parent.
                    final URL url = getResource(name.replace('.', '/') + ".class");
                    if (url == null || !"file".equals(url.getProtocol()) || name.startsWith("standin.launch.")) {
                        return super.loadClass(name, resolve);
                    }
                    try (InputStream in = url.openStream()) {
                        final byte[] bytes = StandInMixinService.transformer.transformClassBytes(name, name, in.readAllBytes());
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        gameLoader.loadClass("standin.server.StandInServer")
                .getMethod("run", JsonObject.class, Path.class, Iterable.class, Consumer.class)
                .invoke(null, mod, gameDir, lines, out);
    }

    /** Once a JVM: the Mixin library, MixinExtras and the mod's mixin configs. */
    private static synchronized void bootstrap() throws Exception {
        if (mod != null) {
            return;
        }
        try (Reader reader = new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        MixinBootstrap.init();
        MixinExtrasBootstrap.init();
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        final Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    }
}
