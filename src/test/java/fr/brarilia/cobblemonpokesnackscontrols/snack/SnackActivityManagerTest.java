/*
 * Drives SnackActivityManager directly, with a default config that the tests edit, using snacks
 * placed along the x axis. The states helper turns each snack's status, queue position and
 * sequence into one string, which makes ordering and clustering checks a single comparison.
 */
package fr.brarilia.cobblemonpokesnackscontrols.snack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackActivityManager.Registration;
import java.util.Arrays;
import java.util.List;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import org.junit.jupiter.api.Test;

class SnackActivityManagerTest {
    private static final class_5321<class_1937> OVERWORLD = new class_5321<>(new class_2960("minecraft", "overworld"));
    private final SnackControlConfig config = new SnackControlConfig();
    private final SnackActivityManager manager = new SnackActivityManager(() -> config);

    private void register(int... xs) {
        // Registers with no sequence, so snacks get 1, 2, 3 in call order. placedBy is null.
        Arrays.stream(xs).forEach(x -> manager.register(OVERWORLD, new class_2338(x, 0, 0), null));
    }

    private Registration resolve(int x, long sequence) {
        return manager.registerResolved(OVERWORLD, new class_2338(x, 0, 0), null, sequence);
    }

    private String states(int... xs) {
        return String.join(", ", Arrays.stream(xs).mapToObj(x -> manager.state(OVERWORLD, new class_2338(x, 0, 0))
                .map(state -> state.status() + " " + state.queuePosition() + " #" + state.placementSequence()).orElse("none")).toList());
    }

    @Test
    void newestFirstActivatesTheLatestAndQueuesTheRestNewestFirst() {
        config.activity.activationOrder = SnackControlConfig.ActivationOrder.NEWEST_FIRST;
        register(0, 5, 10);
        // Newest first, so #3 is active, #2 is queued at 1 and #1 at 2.
        assertEquals("STANDBY 2 #1, STANDBY 1 #2, ACTIVE 0 #3", states(0, 5, 10));
    }

    @Test
    void missingOrTakenSequencesAreReplacedAndOwnSequencesKept() {
        // Traced in order: 7 is free and gives (7, false). x 5 asks for the taken 7 and gets (8,
        // true). x 10 asks for 0 and gets (9, true). x 0 repeats its own 7 and gets (7, false).
        assertEquals(List.of(new Registration(7, false), new Registration(8, true), new Registration(9, true), new Registration(7, false)),
                List.of(resolve(0, 7), resolve(5, 7), resolve(10, 0), resolve(0, 7)));
        assertEquals("ACTIVE 0 #7, STANDBY 1 #8, STANDBY 2 #9", states(0, 5, 10));
    }

    @Test
    void clustersFollowOverlapsAndSplitWhenTheirLinkGoes() {
        // Under the default limit of 1, x 0 and x 32 are linked only through x 16.
        register(0, 16, 32);
        class_5321<class_1937> nether = new class_5321<>(new class_2960("minecraft", "the_nether"));
        // Same coordinates in another dimension form a separate cluster, so this snack is active
        // on its own. It takes sequence 4.
        manager.register(nether, new class_2338(0, 0, 0), null);
        assertTrue(manager.state(nether, new class_2338(0, 0, 0)).orElseThrow().active());
        assertEquals("ACTIVE 0 #1, STANDBY 1 #2, STANDBY 2 #3", states(0, 16, 32));
        manager.unregister(OVERWORLD, new class_2338(16, 0, 0));
        // With the link at x 16 removed, x 0 and x 32 split into two clusters, and each is active.
        assertEquals("ACTIVE 0 #1, none, ACTIVE 0 #3", states(0, 16, 32));
        config.activity.maxActiveSnacksPerCluster = 3;
        // Re-registering x 16 gets #5, because the highest stays 4 after removal. With a limit of
        // 3, the joined cluster is all active.
        register(16);
        assertEquals("ACTIVE 0 #1, ACTIVE 0 #5, ACTIVE 0 #3", states(0, 16, 32));
    }
}
