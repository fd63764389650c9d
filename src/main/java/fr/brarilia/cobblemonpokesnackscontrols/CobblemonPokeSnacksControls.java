/*
 * Holds the mod's shared objects as static fields and builds them once, in initialize. initialize
 * resolves the config file path, loads the ConfigManager, then creates a SnackActivityManager and
 * a SnackEffectRuleEngine. Both are given configManager::get, so they read the manager's current
 * config each time rather than a copy taken at startup. The accessor methods throw until
 * initialize has run, so initialize must be called before any of them. A listener added to the
 * activity manager logs snack status transitions when debug logging is on.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import fr.brarilia.cobblemonpokesnackscontrols.config.ConfigManager;
import fr.brarilia.cobblemonpokesnackscontrols.effect.SnackEffectRuleEngine;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackActivityManager;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackRuntimeState;

import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.class_2338;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CobblemonPokeSnacksControls {

    public static final String MOD_ID = "cobblemon_pokesnacks_controls";
    public static final String MOD_NAME = "Cobblemon Pok\u00e9Snacks Controls";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set by the first initialize call through compareAndSet, so only one caller goes on to assign
     * the static fields below.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);
    private static ConfigManager configManager;
    private static SnackActivityManager snackActivityManager;
    private static SnackEffectRuleEngine effectRuleEngine;

    private CobblemonPokeSnacksControls() {
    }

    public static void initialize(final Path configDirectory) {
        Objects.requireNonNull(configDirectory, "configDirectory");
        // A repeated call returns here without touching any field, so the objects built by the
        // first call stay in place.
        if (!INITIALIZED.compareAndSet(false, true)) {
            LOGGER.warn("{} was initialized more than once; ignoring the duplicate call.", MOD_NAME);
            return;
        }

        // The file is
        // <configDirectory>/cobblemon_pokesnacks_controls/cobblemon_pokesnacks_controls.json. The
        // legacy path is the same file name placed directly under configDirectory, and both are
        // passed to ConfigManager.
        final Path configPath = configDirectory
            .resolve(MOD_ID)
            .resolve(MOD_ID + ".json");
        final Path legacyConfigPath = configDirectory.resolve(MOD_ID + ".json");
        configManager = new ConfigManager(configPath, legacyConfigPath);
        // load runs before the managers are created and before the log line below, which reads
        // maxActiveSnacksPerCluster from the loaded config.
        configManager.load();
        snackActivityManager = new SnackActivityManager(configManager::get);
        snackActivityManager.addListener(CobblemonPokeSnacksControls::logSnackStateChange);
        effectRuleEngine = new SnackEffectRuleEngine(configManager::get);
        LOGGER.info(
            "Initialized {} with {} active snacks allowed per native-area cluster.",
            MOD_NAME,
            configManager.get().activity.maxActiveSnacksPerCluster
        );
    }

    public static ConfigManager configManager() {
        ensureInitialized();
        return configManager;
    }

    public static SnackActivityManager snackActivityManager() {
        ensureInitialized();
        return snackActivityManager;
    }

    public static SnackEffectRuleEngine effectRuleEngine() {
        ensureInitialized();
        return effectRuleEngine;
    }

    /**
     * Backs all three accessors: any call made before initialize gets an IllegalStateException
     * instead of a null field.
     */
    private static void ensureInitialized() {
        if (!INITIALIZED.get()) {
            throw new IllegalStateException(MOD_NAME + " has not been initialized yet");
        }
    }

    private static void logSnackStateChange(
        final SnackRuntimeState previousState,
        final SnackRuntimeState newState
    ) {
        // Logs only when debugLogging is on and the status actually differs. A notification in
        // which only counts or the queue position changed produces no output.
        if (!configManager.get().general.debugLogging || previousState.status() == newState.status()) {
            return;
        }
        final class_2338 position = newState.key().position();
        LOGGER.info(
            "Poke Snack transition {} -> {} at {} {} {} in {} (cluster {}, active {}/{}, queue position {}, sequence {}).",
            previousState.status(),
            newState.status(),
            position.method_10263(),
            position.method_10264(),
            position.method_10260(),
            newState.key().dimension().method_29177(),
            newState.clusterId(),
            newState.activeInCluster(),
            newState.clusterSize(),
            newState.queuePosition(),
            newState.placementSequence()
        );
    }
}
