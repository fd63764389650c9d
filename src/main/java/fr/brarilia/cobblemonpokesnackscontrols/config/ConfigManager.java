/*
 * Loads the settings from JSON with Gson, reading the older path only when the current file does
 * not exist, then normalizes them and keeps the result in a volatile field that get() returns.
 * save() writes whatever get() holds to the current path and creates its parent directories first.
 * Until load runs, get() returns a default config. Settings taken from the older file, or defaults
 * used when neither file exists, are written to the current path. A file that fails to parse is
 * never overwritten.
 */
package fr.brarilia.cobblemonpokesnackscontrols.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads and writes the config as JSON. The older file is taken over when the current one is missing.
 */
public final class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path configPath;
    private final Path legacyConfigPath;
    /**
     * Volatile so that another thread calling get() sees the instance that load swapped in. The
     * field is replaced as a whole and never edited in place here.
     */
    private volatile SnackControlConfig config = new SnackControlConfig();

    public ConfigManager(final Path configPath, final Path legacyConfigPath) {
        this.configPath = configPath;
        this.legacyConfigPath = legacyConfigPath;
    }

    /**
     * Missing files give the defaults, written out. A file that does not parse is logged and left alone.
     */
    public void load() {
        // When neither file exists, source is the missing older path, so the defaults are kept
        // and, because source differs from configPath, they get written out.
        final Path source = Files.exists(configPath) ? configPath : legacyConfigPath;
        SnackControlConfig loaded = new SnackControlConfig();
        boolean readable = true;
        if (Files.exists(source)) {
            try {
                final SnackControlConfig parsed = GSON.fromJson(Files.readString(source), SnackControlConfig.class);
                // Gson gives null for an empty document, so an empty file falls back to the
                // defaults.
                loaded = parsed == null ? loaded : parsed;
            } catch (final IOException | JsonParseException exception) {
                CobblemonPokeSnacksControls.LOGGER.error("Could not read {}; using the defaults.", source, exception);
                // Blocks the save below, so a broken older file is not replaced by defaults in the
                // current location.
                readable = false;
            }
        }
        loaded.normalize();
        config = loaded;
        // A file read from configPath is not rewritten, so values repaired by normalize change
        // only in memory until save() is called.
        if (readable && !source.equals(configPath)) {
            save();
        }
    }

    public SnackControlConfig get() {
        return config;
    }

    public boolean save() {
        try {
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, GSON.toJson(config));
            return true;
        } catch (final IOException exception) {
            CobblemonPokeSnacksControls.LOGGER.error("Could not save {}.", configPath, exception);
            // On failure the in-memory config stays as it was, and only the file is left behind.
            return false;
        }
    }
}
