/*
 * Runs the example program once through FabricLoader.launch, with only an older config file in
 * place, and captures everything it prints to System.out. Each test then searches that one shared
 * output for its expected lines, so the tests depend on the single run in play() and not on each
 * other. The config-screen test also reads the config file the run left in the current location.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs as the example plays them from the mod's start, over an older config file; each test reads what it printed. */
class JobsTest {
    @TempDir
    static Path game;
    private static String printed;

    @BeforeAll
    static void play() throws Exception {
        Files.createDirectories(game.resolve("config"));
        // Sits at the older location and sets only jade.showStatus to false. The start test
        // expects "Show status = false", which proves the older file was read.
        Files.writeString(game.resolve("config/cobblemon_pokesnacks_controls.json"), "{\"jade\": {\"showStatus\": false}}");
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Auto-flushing, so every printed line reaches the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            FabricLoader.launch(game).run("example.PokeSnacksExample");
        } finally {
            // Restored in finally, so a failing launch still gives System.out back to the rest of
            // the test run.
            System.setOut(out);
        }
        printed = buffer.toString();
    }

    private static void assertPrinted(String... lines) {
        for (String line : lines) {
            // The failure message includes the whole output, so a missing line can be compared
            // with what was actually printed.
            assertTrue(printed.contains(line), line + "\nis not in:\n" + printed);
        }
    }

    @Test
    void start() {
        assertPrinted("config written: true", "    Show status = false");
    }

    @Test
    void placing() {
        // Snacks at x 0, 6 and 12 chain into cluster 1, where only the oldest is active. The snack
        // at x 200 stands alone as cluster 4. The world counter ends at 4.
        assertPrinted("(0 64 0) ACTIVE #1 queue 0 cluster 1 (1/3 active); (6 64 0) STANDBY #2 queue 1 cluster 1 (1/3 active); (12 64 0) "
                + "STANDBY #3 queue 2 cluster 1 (1/3 active); (200 64 0) ACTIVE #4 queue 0 cluster 4 (1/1", "world data: HighestPlacementSequence=4");
    }

    @Test
    void randomTicks() {
        // Only active snacks advance on random ticks. Standby snacks are skipped.
        assertPrinted("Random ticks: (0 64 0) advanced; (6 64 0) skipped; (12 64 0) skipped; (200 64 0) advanced;");
    }

    @Test
    void spawns() {
        // Only active snacks are eaten from. They drop to 2 bites while the standby snacks keep 3.
        assertPrinted("bites left: (0 64 0) 2; (6 64 0) 3; (12 64 0) 3; (200 64 0) 3;", "client level, native: bites left 2");
    }

    @Test
    void baitEffects() {
        assertPrinted("rules: [Effect[type=cobblemon:iv, subcategory=null, chance=0.15, value=2.0], Effect[type=cobblemon:iv, "
                + "subcategory=null, chance=0.25, value=3.0], Effect[type=cobblemon:size, subcategory=null, chance=1.0, value=-1.0]]");
    }

    @Test
    void saving() {
        assertPrinted("saved as {Bites=3, CobblemonPokeSnacksControlsPlacementSequence=3}, loaded with sequence 3");
    }

    @Test
    void removal() {
        // Once the first snack is gone, the lowest remaining sequence, 2, becomes the cluster id,
        // and both remaining snacks are active under the raised limit of 2.
        assertPrinted("eaten up: (0 64 0) gone; (6 64 0) ACTIVE #2 queue 0 cluster 2 (2/2 active); (12 64 0) ACTIVE #3 queue 0");
    }

    @Test
    void configScreen() throws Exception {
        // Invalid chance entries must be rejected and leave the file untouched. A valid save
        // writes a limit of 2 and re-evaluates the clusters to 2 of 3 active.
        assertPrinted("    Activation order = Oldest first", "Maximum chance: Not a valid number", "Maximum chance: Must be at most 1.0",
                "Saved: false; file unchanged: true", "saved: true; file changed: true", "After saving: (0 64 0) ACTIVE #1 queue 0 cluster 1 (2/3 active); (6 64 0) ACTIVE");
        assertTrue(Files.readString(game.resolve("config/cobblemon_pokesnacks_controls/cobblemon_pokesnacks_controls.json"))
                .contains("\"maxActiveSnacksPerCluster\": 2"));
    }

    @Test
    void debugLogging() {
        // The debug log line for the snack at x 12 moving from STANDBY to ACTIVE.
        assertPrinted("transition STANDBY -> ACTIVE at 12 64 0 in minecraft:overworld (cluster 2, active 2/2, queue position 0, sequence 3).");
    }

    @Test
    void platform() {
        assertPrinted("getCurrentTarget(): fabric");
    }
}
