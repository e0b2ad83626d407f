/*
 * Holds the mod's tunable settings as one cached instance backed by a pretty-printed JSON file in
 * the Fabric config directory. getInstance builds it on first call through loadConfig, which
 * writes the defaults to the file when it is absent and otherwise parses the file, so later edits
 * take effect only on a fresh load.
 */
package obsatia.pvptoggle.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.fabricmc.loader.api.FabricLoader;

public class PvPToggleConfig {

    /**
     * These initial values are the defaults written on first run, and Gson keeps them for any
     * field missing from an existing file.
     */
    public int toggleCooldown = 2400;
    public int combatFlagDuration = 1200;
    public boolean broadcastToOtherOps = false;
    public boolean punishCombatLog = true;
    public boolean protectTameables = true;

    private static PvPToggleConfig instance;

    /**
     * Not synchronized; the first caller does the file read or write, and any IOException reaches
     * it as a RuntimeException.
     */
    public static PvPToggleConfig getInstance() {
        if (instance == null) {
            instance = loadConfig();
        }
        return instance;
    }

    public static PvPToggleConfig createDefault() {
        return new PvPToggleConfig();
    }

    public static PvPToggleConfig loadConfig() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        Path configFile = configDir.resolve("pvptoggle-config.json");

        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        try {
            if (!Files.exists(configFile)) {
                PvPToggleConfig pvpConfig = PvPToggleConfig.createDefault();
                String json = gson.toJson(pvpConfig);
                // CREATE_NEW fails if the file appears between the exists check and this write,
                // which ends in the RuntimeException below.
                Files.writeString(configFile, json, StandardOpenOption.CREATE_NEW);
                return pvpConfig;
            } else {
                String json = Files.readString(configFile);
                return gson.fromJson(json, PvPToggleConfig.class);
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to load or create PvPToggleConfig", e);
        }
    }
}
