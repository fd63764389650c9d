/*
 * Checks CobblemonSnackHooks for a standby lure snack whose cluster's active lure position now
 * holds a plain snack. While the mod is enabled, consumptionTarget gives no target and
 * mayAdvanceNativeSnack gives false. With general.enabled off, the standby snack is its own target
 * and may advance. The test also checks that calling initialize a second time keeps the same
 * ConfigManager.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;
import fr.brarilia.cobblemonpokesnackscontrols.config.ConfigManager;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CobblemonSnackHooksTest {
    @Test
    void standbySnackEatsNothingWithoutAnActiveLureAndIsNativeWhileDisabled(@TempDir Path dir) {
        CobblemonPokeSnacksControls.initialize(dir);
        ConfigManager manager = CobblemonPokeSnacksControls.configManager();
        // A second call with a different directory must not build a new manager. The assertSame
        // below compares the instances.
        CobblemonPokeSnacksControls.initialize(dir.resolve("again"));
        assertSame(manager, CobblemonPokeSnacksControls.configManager());
        class_3218 level = new MinecraftServer(dir).method_30002();
        PokeSnackBlockEntity active = new PokeSnackBlockEntity(new class_2338(0, 0, 0), true);
        PokeSnackBlockEntity standby = new PokeSnackBlockEntity(new class_2338(4, 0, 0), true);
        // Only the lure at x 0 is registered here, before its block entity is swapped for a plain
        // one.
        CobblemonSnackHooks.ensureSnackRegistered(level, active);
        // The active lure's place holds a plain snack.
        level.setBlockEntity(new PokeSnackBlockEntity(new class_2338(0, 0, 0), false));
        assertEquals(List.of(Optional.empty(), false), List.of(CobblemonSnackHooks.consumptionTarget(level, standby, null),
                CobblemonSnackHooks.mayAdvanceNativeSnack(level, standby)));
        // Edits the live config object with no save or reload. The hooks see the change on their
        // next call.
        manager.get().general.enabled = false;
        assertEquals(List.of(Optional.of(standby), true), List.of(CobblemonSnackHooks.consumptionTarget(level, standby, null),
                CobblemonSnackHooks.mayAdvanceNativeSnack(level, standby)));
    }
}
