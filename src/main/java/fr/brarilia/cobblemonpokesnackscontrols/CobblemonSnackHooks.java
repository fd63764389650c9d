/*
 * Connects hook points on Cobblemon's PokeSnackBlockEntity to the mod's activity manager and
 * effect rule engine, reaching both through CobblemonPokeSnacksControls' accessors, so that class
 * must be initialized first. Lures are registered with a placement sequence. The sequence is
 * stored on the block entity when it implements SnackPlacementSequenceCarrier, and a
 * SnackPlacementSequenceData object obtained from the level assigns and observes sequence numbers.
 * mayAdvanceNativeSnack and consumptionTarget both register the snack first, then read its runtime
 * state from the manager to decide whether it may advance and which snack a consumer should eat.
 */
package fr.brarilia.cobblemonpokesnackscontrols;

import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;

import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;
import fr.brarilia.cobblemonpokesnackscontrols.effect.ResolvedEffectRule;
import fr.brarilia.cobblemonpokesnackscontrols.effect.SnackEffectCategory;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackActivityManager;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackPlacementSequenceCarrier;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackPlacementSequenceData;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackRuntimeState;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public final class CobblemonSnackHooks {

    private CobblemonSnackHooks() {
    }

    public static void onSnackAvailable(
        final class_5321<class_1937> dimension,
        final class_2338 position,
        final UUID placedBy
    ) {
        CobblemonPokeSnacksControls.snackActivityManager().register(dimension, position, placedBy);
    }

    /**
     * Overload for callers that already know the placement sequence; it is passed unchanged to
     * register.
     */
    public static void onSnackAvailable(
        final class_5321<class_1937> dimension,
        final class_2338 position,
        final UUID placedBy,
        final long placementSequence
    ) {
        CobblemonPokeSnacksControls.snackActivityManager().register(dimension, position, placedBy, placementSequence);
    }

    public static void onSnackRemoved(
        final class_5321<class_1937> dimension,
        final class_2338 position
    ) {
        CobblemonPokeSnacksControls.snackActivityManager().unregister(dimension, position);
    }

    /**
     * Registers a loaded lure, assigning a placement sequence if it has none and storing any
     * sequence the activity manager changed during registration.
     */
    public static void ensureSnackRegistered(
        final class_3218 level,
        final PokeSnackBlockEntity blockEntity
    ) {
        // Snacks that are not lures return here without being registered.
        if (!blockEntity.isLure()) {
            return;
        }

        long sequence = 0L;
        if (blockEntity instanceof SnackPlacementSequenceCarrier carrier) {
            sequence = carrier.cobblemonPokeSnacksControls$getPlacementSequence();
            final var sequenceData = SnackPlacementSequenceData.get(level.method_8503());
            // A stored value of zero or below counts as unassigned. It gets a new number from
            // sequenceData.next(), which is written back to the carrier. A positive stored value
            // is only reported through observe.
            if (sequence <= 0L) {
                sequence = sequenceData.next();
                carrier.cobblemonPokeSnacksControls$setPlacementSequence(sequence);
                blockEntity.method_5431();
            } else {
                sequenceData.observe(sequence);
            }

            final var result = CobblemonPokeSnacksControls.snackActivityManager().registerResolved(
                level.method_27983(),
                blockEntity.method_11016(),
                blockEntity.getPlacedBy(),
                sequence
            );
            // When the manager reports sequenceChanged, its sequence replaces the local one and is
            // written back to the carrier, the same way a new assignment is.
            if (result.sequenceChanged()) {
                sequence = result.placementSequence();
                carrier.cobblemonPokeSnacksControls$setPlacementSequence(sequence);
                blockEntity.method_5431();
            }
            // observe runs again with the final value, so sequenceData also sees any sequence the
            // manager substituted.
            sequenceData.observe(sequence);
            return;
        }

        // Block entities that are not carriers are registered through the three-argument overload,
        // without a sequence.
        onSnackAvailable(level.method_27983(), blockEntity.method_11016(), blockEntity.getPlacedBy());
    }

    public static boolean mayAdvanceNativeSnack(
        final class_5321<class_1937> dimension,
        final class_2338 position
    ) {
        final SnackControlConfig config = CobblemonPokeSnacksControls.configManager().get();
        // If the mod is disabled or standby pausing is off, every snack may advance. Otherwise the
        // result is the tracked state's active flag, and a position with no state also gets true.
        if (!config.general.enabled || !config.activity.pauseStandbySnacks) {
            return true;
        }

        return CobblemonPokeSnacksControls.snackActivityManager()
            .state(dimension, position)
            .map(SnackRuntimeState::active)
            .orElse(true);
    }

    public static boolean mayAdvanceNativeSnack(
        final class_3218 level,
        final PokeSnackBlockEntity blockEntity
    ) {
        // Registering first means the state lookup below can find this lure even if no earlier
        // hook registered it.
        ensureSnackRegistered(level, blockEntity);
        return mayAdvanceNativeSnack(level.method_27983(), blockEntity.method_11016());
    }

    /**
     * Returns the snack a consumer should eat: the requested one if it is untracked or active,
     * otherwise the first active lure among the manager's candidates, or empty if there is none.
     */
    public static Optional<PokeSnackBlockEntity> consumptionTarget(
        final class_3218 level,
        final PokeSnackBlockEntity requestedSnack,
        final class_2338 consumerPosition
    ) {
        final SnackControlConfig config = CobblemonPokeSnacksControls.configManager().get();
        // With the mod disabled, the consumer always gets the snack it asked for.
        if (!config.general.enabled) {
            return Optional.of(requestedSnack);
        }

        ensureSnackRegistered(level, requestedSnack);
        final SnackActivityManager manager = CobblemonPokeSnacksControls.snackActivityManager();
        final Optional<SnackRuntimeState> requestedState = manager.state(
            level.method_27983(),
            requestedSnack.method_11016()
        );
        // An untracked or active snack is eaten as requested. An inactive one sends the search to
        // the manager's active candidates near the consumer.
        if (requestedState.isEmpty() || requestedState.orElseThrow().active()) {
            return Optional.of(requestedSnack);
        }

        for (final SnackRuntimeState candidate : manager.activeConsumptionCandidates(
            level.method_27983(),
            requestedSnack.method_11016(),
            consumerPosition
        )) {
            // Candidates are tried in the order the manager returns them. Each is looked up again
            // in the level, and a position whose block entity is missing or is not a lure is
            // skipped.
            final class_2586 blockEntity = level.method_8321(candidate.key().position());
            if (blockEntity instanceof PokeSnackBlockEntity pokeSnackBlockEntity
                && pokeSnackBlockEntity.isLure()) {
                return Optional.of(pokeSnackBlockEntity);
            }
        }
        return Optional.empty();
    }

    public static ResolvedEffectRule effectRule(final SnackEffectCategory category) {
        return CobblemonPokeSnacksControls.effectRuleEngine().resolve(category);
    }
}
