/*
 * Runs ConfigManager.load against files in a temporary directory. It checks that defaults are
 * written when no file exists, that an unparsable file is kept as it is while defaults are used,
 * that a save that cannot write reports false, and that normalize repairs a hand-edited file.
 */
package fr.brarilia.cobblemonpokesnackscontrols.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brarilia.cobblemonpokesnackscontrols.effect.SnackEffectCategory;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest {
    @TempDir
    Path dir;

    private SnackControlConfig load(String content) throws Exception {
        if (content != null) {
            Files.writeString(dir.resolve("config.json"), content);
        }
        // legacy.json is never created, so only config.json matters in these tests.
        ConfigManager manager = new ConfigManager(dir.resolve("config.json"), dir.resolve("legacy.json"));
        manager.load();
        return manager.get();
    }

    @Test
    void missingFileGetsTheDefaultsBrokenFileIsLeftAloneAndFailedSaveAnswersFalse() throws Exception {
        assertEquals(1, load(null).activity.maxActiveSnacksPerCluster);
        // Neither file existed, so the defaults were written to config.json.
        assertTrue(Files.readString(dir.resolve("config.json")).contains("\"pauseStandbySnacks\": true"));
        assertTrue(load("{ not json").general.enabled);
        // The broken file is left byte for byte as it was.
        assertEquals("{ not json", Files.readString(dir.resolve("config.json")));
        // The parent path config.json is a regular file, so creating directories under it fails
        // and save() returns false.
        assertFalse(new ConfigManager(dir.resolve("config.json/config.json"), dir).save());
    }

    @Test
    void normalizePutsBackWhatAHandEditedFileBroke() throws Exception {
        SnackControlConfig config = load("{\"jade\": null, \"activity\": {\"maxActiveSnacksPerCluster\": 0, \"activationOrder\": null}, \"effects\":"
                + " {\"rules\": {\"IV\": {\"valueMultiplier\": -1, \"chanceMultiplier\": 2, \"maximumValue\": -2, \"maximumChance\": 5}}}}");
        EffectRule iv = config.effects.rule(SnackEffectCategory.IV);
        // The expected results are: 0 becomes 1, a null order becomes OLDEST_FIRST, a null jade
        // gets a new Jade with showStatus true, -1 becomes 1.0, 2 stays 2.0, -2 becomes null, 5
        // becomes 1.0, and SHINY gains a rule.
        assertEquals("1 OLDEST_FIRST true 1.0 2.0 null 1.0 true", config.activity.maxActiveSnacksPerCluster + " " + config.activity.activationOrder
                + " " + config.jade.showStatus + " " + iv.valueMultiplier + " " + iv.chanceMultiplier + " " + iv.maximumValue + " "
                + iv.maximumChance + " " + config.effects.rules.containsKey(SnackEffectCategory.SHINY));
    }
}
