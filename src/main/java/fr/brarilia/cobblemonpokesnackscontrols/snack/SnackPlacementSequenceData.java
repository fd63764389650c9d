/*
 * Persists one long, the highest placement sequence, under HIGHEST_KEY. get() obtains the instance
 * through TYPE under the name MOD_ID + "_placement_sequence", load reads the counter back from a
 * tag, and method_75 writes it out. next() and observe() are synchronized, and each calls
 * method_80 only when the counter actually changes.
 */
package fr.brarilia.cobblemonpokesnackscontrols.snack;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * The server-wide placement counter, saved with the world in the overworld's data storage.
 */
public final class SnackPlacementSequenceData extends class_18 {
    private static final String HIGHEST_KEY = "HighestPlacementSequence";
    private static final class_18.class_8645<SnackPlacementSequenceData> TYPE =
        new class_18.class_8645<>(SnackPlacementSequenceData::new, SnackPlacementSequenceData::load, null);

    private long highestSequence;

    public static SnackPlacementSequenceData get(final MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, CobblemonPokeSnacksControls.MOD_ID + "_placement_sequence");
    }

    private static SnackPlacementSequenceData load(final class_2487 tag, final class_7225.class_7874 registries) {
        final SnackPlacementSequenceData data = new SnackPlacementSequenceData();
        data.highestSequence = tag.method_10537(HIGHEST_KEY);
        return data;
    }

    // One past the highest sequence seen, which becomes the highest.
    public synchronized long next() {
        // Pre-increment, so a fresh counter at 0 first returns 1, and 0 stays free to mean that no
        // sequence has been assigned.
        highestSequence++;
        method_80();
        return highestSequence;
    }

    public synchronized void observe(final long sequence) {
        // Only raises the counter. For example, observing 3 while the highest is 5 leaves 5 and
        // skips method_80.
        if (sequence > highestSequence) {
            highestSequence = sequence;
            method_80();
        }
    }

    @Override
    public synchronized class_2487 method_75(final class_2487 tag, final class_7225.class_7874 registries) {
        tag.method_10544(HIGHEST_KEY, highestSequence);
        return tag;
    }
}
