package fr.brarilia.cobblemonpokesnackscontrols.snack;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

/**
 * The state of one tracked lure snack. The cluster id is the lowest placement sequence in the cluster, and the
 * queue position counts standby snacks from 1 (0 while active).
 */
public record SnackRuntimeState(
    Key key,
    Status status,
    long placementSequence,
    long clusterId,
    int activeInCluster,
    int clusterSize,
    int queuePosition
) {

    public record Key(class_5321<class_1937> dimension, class_2338 position) {
    }

    public enum Status {
        ACTIVE,
        STANDBY
    }

    public boolean active() {
        return status == Status.ACTIVE;
    }
}
