// The example: plays the game and a player for the mod that the stand-in launcher has started from fabric.mod.json.
package example;

import architectury_inject_CobblemonPokeSnacksControls1211multi_common_cc5fbd79fd8d441494cccbf4bfd3006d_1de9ef3ab11e6960edaef517fb09047e962df2793284efb00df3675852ccac3ccommon20devjar.PlatformMethods;
import com.cobblemon.mod.common.api.fishing.SpawnBait;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.block.PokeSnackBlock;
import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;
import com.terraformersmc.modmenu.api.ModMenuApi;
import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackPlacementSequenceCarrier;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public final class PokeSnacksExample {
    private static final List<class_2338> SNACKS = List.of(new class_2338(0, 64, 0), new class_2338(6, 64, 0),
            new class_2338(12, 64, 0), new class_2338(200, 64, 0));
    private static final SpawnBait.Effects TYPES = SpawnBait.Effects.INSTANCE;
    private static class_3218 level;

    public static void run() throws Exception {
        PrintStream out = System.out;
        Path configDir = FabricLoader.getInstance().getConfigDir();
        Path configFile = configDir.resolve("cobblemon_pokesnacks_controls/cobblemon_pokesnacks_controls.json");
        out.println("== Mod loaded; config written: " + Files.exists(configFile) + " (" + configFile + ")");
        level = new MinecraftServer(configDir.resolveSibling("world")).method_30002();
        PokeSnackBlock block = new PokeSnackBlock();
        for (class_2338 pos : SNACKS) {
            level.setBlockEntity(new PokeSnackBlockEntity(pos, true));
            block.method_9567(level, pos, null, new class_1309(pos), null);
        }
        printStates("Three overlapping lures and one far away placed, 1 active per cluster");
        out.print("== Random ticks:");
        for (class_2338 pos : SNACKS) {
            block.method_9514(null, level, pos, null);
            out.print(" " + pos + (snack(pos).nativeTicks > 0 ? " advanced;" : " skipped;"));
        }
        snack(SNACKS.get(1)).affectSpawn(new SpawnAction<>(), new class_1297(new class_2338(7, 64, 0)));
        out.print("\n== A spawn at the standby " + SNACKS.get(1) + "; bites left:");
        SNACKS.forEach(pos -> out.print(" " + pos + " " + snack(pos).bites + ";"));
        class_1937 client = new class_1937(level.method_27983());
        PokeSnackBlockEntity clientSnack = new PokeSnackBlockEntity(SNACKS.get(1), true);
        client.setBlockEntity(clientSnack);
        clientSnack.affectSpawn(new SpawnAction<>(), new class_1297(SNACKS.get(1)));
        out.println("\n== A spawn at that snack in a client level, native: bites left " + clientSnack.bites);
        PokeSnackBlockEntity first = snack(SNACKS.get(0));
        first.effects = List.of(effect(TYPES.getSHINY_REROLL(), 0.5, 2.0), effect(TYPES.getIV(), 0.3, 2.0),
                effect(TYPES.getIV(), 0.5, 3.0), effect(TYPES.getSIZE(), 1.0, -0.5));
        out.println("== Bait effects with the default rules: " + first.getBaitEffects());
        class_2487 tag = snack(SNACKS.get(2)).saveWithoutMetadata(null);
        PokeSnackBlockEntity loaded = new PokeSnackBlockEntity(SNACKS.get(2), true);
        loaded.loadWithComponents(tag, null);
        level.method_17983().save();
        out.println("== " + SNACKS.get(2) + " saved as " + tag + ", loaded with sequence "
                + ((SnackPlacementSequenceCarrier) loaded).cobblemonPokeSnacksControls$getPlacementSequence() + "; world data: "
                + Files.readString(configDir.resolveSibling("world/data/cobblemon_pokesnacks_controls_placement_sequence.dat")).trim());

        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        ConfigBuilder.Screen screen = (ConfigBuilder.Screen) modMenu.getModConfigScreenFactory().create(null);
        out.println("== Config screen from Mod Menu: " + screen.title());
        screen.categories().forEach(category -> print(category, "  "));
        String before = Files.readString(configFile);
        field(screen, "Activity", "Active snacks per cluster").setValue(0);
        field(screen, "Bait effects", "IV", "Maximum chance").setValue("abc");
        field(screen, "Bait effects", "Shiny", "Maximum chance").setValue("1.5");
        screen.fields().forEach(field -> field.getError().ifPresent(error -> out.println("  " + field.fieldName + ": " + error)));
        out.println("Saved: " + screen.save() + "; file unchanged: " + before.equals(Files.readString(configFile)));
        field(screen, "General", "Debug logging").setValue(true);
        field(screen, "Activity", "Active snacks per cluster").setValue(2);
        field(screen, "Bait effects", "IV", "Maximum chance").setValue("0,4");
        field(screen, "Bait effects", "Shiny", "Enabled").setValue(false);
        field(screen, "Bait effects", "Shiny", "Maximum chance").setValue(" ");
        field(screen, "Bait effects", "Size", "Value multiplier").setValue(2.0);
        out.println("Debug logging, 2 active, IV chance cap 0,4, no shiny, size x2; saved: " + screen.save()
                + "; file changed: " + !before.equals(Files.readString(configFile)));
        printStates("After saving");
        out.println("== Bait effects with those rules: " + first.getBaitEffects());
        while (!first.removed) {
            first.affectSpawn(new SpawnAction<>(), new class_1297(SNACKS.get(0)));
        }
        printStates(SNACKS.get(0) + " eaten up");
        out.println("== PlatformMethods.getCurrentTarget(): " + PlatformMethods.getCurrentTarget());
    }

    private static SpawnBait.Effect effect(class_2960 type, double chance, double value) {
        return new SpawnBait.Effect(type, null, chance, value);
    }

    private static PokeSnackBlockEntity snack(class_2338 pos) {
        return (PokeSnackBlockEntity) level.method_8321(pos);
    }

    private static void printStates(String title) {
        System.out.println("== " + title + ": " + String.join("; ", SNACKS.stream().map(pos -> pos + " "
                + CobblemonPokeSnacksControls.snackActivityManager().state(level.method_27983(), pos).map(state -> state.status()
                + " #" + state.placementSequence() + " queue " + state.queuePosition() + " cluster " + state.clusterId()
                + " (" + state.activeInCluster() + "/" + state.clusterSize() + " active)").orElse("gone")).toList()));
    }

    private static void print(FieldBuilder<?> entry, String indent) {
        System.out.println(indent + entry.fieldName + (entry.children.isEmpty() ? " = " + entry.getValueText() : ""));
        entry.children.forEach(child -> print(child, indent + "  "));
    }

    private static FieldBuilder<?> field(ConfigBuilder.Screen screen, String... labels) {
        List<? extends FieldBuilder<?>> entries = screen.categories();
        FieldBuilder<?> found = null;
        for (String label : labels) {
            found = entries.stream().filter(entry -> entry.fieldName.getString().equals(label)).findFirst().orElseThrow();
            entries = found.children;
        }
        return found;
    }
}
