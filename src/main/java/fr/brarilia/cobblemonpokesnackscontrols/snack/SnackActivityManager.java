/*
 * Keeps a map from each snack's dimension-and-position key to its placement sequence. After every
 * real change it rebuilds all SnackRuntimeState values from scratch. Snacks in one dimension whose
 * native areas overlap, directly or through a chain, form a cluster. Each cluster is sorted by
 * sequence in the configured order, its first maxActiveSnacksPerCluster snacks are ACTIVE and the
 * rest are STANDBY. The new state map replaces the old one whole, and listeners get (before,
 * after) pairs for keys whose state changed. The config is read at each evaluation, so refreshAll
 * applies new settings.
 */
package fr.brarilia.cobblemonpokesnackscontrols.snack;

import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackRuntimeState.Key;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

/**
 * Tracks lure snacks in clusters of overlapping native areas. Synchronized: the config screen refreshes from the
 * client thread.
 */
public final class SnackActivityManager {

    private final Supplier<SnackControlConfig> configSupplier;
    /**
     * This map is the only input. States are always derived from it and never edited directly.
     */
    private final Map<Key, Long> sequences = new HashMap<>();
    /**
     * Copy-on-write, so a listener can be added while a notification loop is running.
     */
    private final List<BiConsumer<SnackRuntimeState, SnackRuntimeState>> listeners = new CopyOnWriteArrayList<>();
    /**
     * Replaced by a new map on each evaluation, never mutated. This is why readers only ever see
     * one complete result.
     */
    private Map<Key, SnackRuntimeState> states = new HashMap<>();
    /**
     * Only ever grows, even when snacks are unregistered, so a sequence freed by removal is not
     * handed out again.
     */
    private long highestSequence;

    /**
     * sequenceChanged is true whenever the returned sequence differs from the one passed in,
     * including when 0 was passed.
     */
    public record Registration(long placementSequence, boolean sequenceChanged) {
    }

    public SnackActivityManager(final Supplier<SnackControlConfig> configSupplier) {
        this.configSupplier = configSupplier;
    }

    public void addListener(final BiConsumer<SnackRuntimeState, SnackRuntimeState> listener) {
        listeners.add(listener);
    }

    public void register(final class_5321<class_1937> dimension, final class_2338 position, final UUID placedBy) {
        // Passing 0 means the snack has no sequence, so an untracked position gets one past the
        // highest.
        registerResolved(dimension, position, placedBy, 0L);
    }

    public void register(
        final class_5321<class_1937> dimension,
        final class_2338 position,
        final UUID placedBy,
        final long placementSequence
    ) {
        registerResolved(dimension, position, placedBy, placementSequence);
    }

    /**
     * A missing or taken sequence is replaced by one past the highest known; a tracked position keeps its own.
     */
    public synchronized Registration registerResolved(
        final class_5321<class_1937> dimension,
        final class_2338 position,
        final UUID placedBy,
        final long placementSequence
    ) {
        final Key key = new Key(dimension, position.method_10062());
        final Long held = sequences.get(key);
        // A tracked position asked again with 0 or with its own sequence keeps it and skips
        // re-evaluation. For example, held 7 with a request of 7 gives (7, false), and held 5 with
        // a request of 0 gives (5, true). A different positive sequence falls through and replaces
        // the held one.
        if (held != null && (placementSequence <= 0L || held == placementSequence)) {
            return new Registration(held, held != placementSequence);
        }
        // For example, with 7 already held by one position, another position asking for 7 gets
        // highest+1, which is 8. containsValue scans every tracked sequence.
        final long sequence = placementSequence <= 0L || sequences.containsValue(placementSequence)
            ? highestSequence + 1L
            : placementSequence;
        // Sequences supplied by callers also raise the counter. After a 7 is accepted, the next
        // missing sequence becomes 8.
        highestSequence = Math.max(highestSequence, sequence);
        sequences.put(key, sequence);
        evaluate();
        return new Registration(sequence, sequence != placementSequence);
    }

    public synchronized void unregister(final class_5321<class_1937> dimension, final class_2338 position) {
        // Untracked positions cause no re-evaluation and no listener calls.
        if (sequences.remove(new Key(dimension, position.method_10062())) != null) {
            evaluate();
        }
    }

    public synchronized Optional<SnackRuntimeState> state(final class_5321<class_1937> dimension, final class_2338 position) {
        // Empty for any position that is not registered, because states only holds tracked keys.
        return Optional.ofNullable(states.get(new Key(dimension, position.method_10062())));
    }

    public synchronized void refreshAll() {
        evaluate();
    }

    /**
     * The active snacks of the requested snack's cluster, nearest to the consumer first.
     */
    public synchronized List<SnackRuntimeState> activeConsumptionCandidates(
        final class_5321<class_1937> dimension,
        final class_2338 requestedPosition,
        final class_2338 consumerPosition
    ) {
        final SnackRuntimeState requested = states.get(new Key(dimension, requestedPosition.method_10062()));
        // Returns an empty list when the requested snack is untracked. The requested snack is
        // included if it is active itself. Snacks at equal distance come in the HashMap's
        // unspecified order.
        return requested == null ? List.of() : states.values().stream()
            .filter(state -> state.active() && state.clusterId() == requested.clusterId())
            .sorted(Comparator.comparingLong(state -> distanceSquared(state.key().position(), consumerPosition)))
            .toList();
    }

    /**
     * The differences are computed as long so that squaring large coordinate gaps cannot overflow
     * int.
     */
    private static long distanceSquared(final class_2338 first, final class_2338 second) {
        final long x = (long) first.method_10263() - second.method_10263();
        final long y = (long) first.method_10264() - second.method_10264();
        final long z = (long) first.method_10260() - second.method_10260();
        return x * x + y * y + z * z;
    }

    private void evaluate() {
        final SnackControlConfig config = configSupplier.get();
        final int maxActive = config.activity.maxActiveSnacksPerCluster;
        // Sorted by placement sequence, ascending for OLDEST_FIRST and reversed for NEWEST_FIRST.
        final Comparator<Map.Entry<Key, Long>> order = config.activity.activationOrder == SnackControlConfig.ActivationOrder.NEWEST_FIRST
            ? Map.Entry.<Key, Long>comparingByValue().reversed()
            : Map.Entry.comparingByValue();
        // The seed order comes from a HashMap, but it does not change the result. Membership is
        // the full chain of overlaps, and every cluster is sorted afterwards.
        final List<Map.Entry<Key, Long>> remaining = new ArrayList<>(sequences.entrySet());
        final Map<Key, SnackRuntimeState> next = new HashMap<>();
        while (!remaining.isEmpty()) {
            // A cluster grows from one snack by each remaining snack whose area overlaps a member's.
            final List<Map.Entry<Key, Long>> cluster = new ArrayList<>(List.of(remaining.remove(0)));
            // cluster.size() is checked again on each pass, so members added during the loop are
            // expanded too. With snacks at x 0, 16 and 32, the ends do not overlap each other, yet
            // both join through 16.
            for (int index = 0; index < cluster.size(); index++) {
                final Key member = cluster.get(index).getKey();
                final NativeSnackArea area = NativeSnackArea.forPokeSnack(member.position());
                // cluster.add runs only when the dimension and overlap checks pass. It returns
                // true, so removeIf drops exactly the snacks that were added.
                remaining.removeIf(candidate -> candidate.getKey().dimension().equals(member.dimension())
                    && area.overlaps(NativeSnackArea.forPokeSnack(candidate.getKey().position()))
                    && cluster.add(candidate));
            }
            cluster.sort(order);
            // The cluster id is the lowest sequence whatever the order. orElseThrow cannot fire
            // because the seed is always present.
            final long clusterId = cluster.stream().mapToLong(Map.Entry::getValue).min().orElseThrow();
            for (int index = 0; index < cluster.size(); index++) {
                final Map.Entry<Key, Long> snack = cluster.get(index);
                // With maxActive 1, indexes 0, 1 and 2 get queue positions 0, 1 and 2. With
                // maxActive 2, indexes 0 and 1 are both at 0 and index 2 is at 1.
                next.put(snack.getKey(), new SnackRuntimeState(
                    snack.getKey(),
                    index < maxActive ? SnackRuntimeState.Status.ACTIVE : SnackRuntimeState.Status.STANDBY,
                    snack.getValue(),
                    clusterId,
                    Math.min(maxActive, cluster.size()),
                    cluster.size(),
                    Math.max(0, index - maxActive + 1)
                ));
            }
        }
        // Swapped before notifying, so a listener that calls state() on this thread already sees
        // the new result.
        final Map<Key, SnackRuntimeState> previous = states;
        states = next;
        next.forEach((key, state) -> {
            final SnackRuntimeState before = previous.get(key);
            // Newly registered keys, which have no before state, and removed keys, which are
            // absent from next, trigger no listener call.
            if (before != null && !before.equals(state)) {
                listeners.forEach(listener -> listener.accept(before, state));
            }
        });
    }
}
