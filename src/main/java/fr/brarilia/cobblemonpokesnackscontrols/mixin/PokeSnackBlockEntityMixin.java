/*
 * Extends the PokeSnack block entity with a persisted placement sequence number and hooks into its
 * bait effects and spawn consumption. The sequence is read and written through the
 * SnackPlacementSequenceCarrier interface, saved to the entity's tag only when it is positive, and
 * clamped to zero or more on every set and load. Bait effects returned by getBaitEffects are
 * replaced with the CobblemonBaitEffectAdapter result. On the server, affectSpawn is redirected to
 * the snack that CobblemonSnackHooks.consumptionTarget selects, or suppressed when none is
 * selected.
 */
package fr.brarilia.cobblemonpokesnackscontrols.mixin;

import com.cobblemon.mod.common.api.fishing.SpawnBait;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonSnackHooks;
import fr.brarilia.cobblemonpokesnackscontrols.effect.CobblemonBaitEffectAdapter;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackPlacementSequenceCarrier;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PokeSnackBlockEntity.class, remap = false)
public abstract class PokeSnackBlockEntityMixin implements SnackPlacementSequenceCarrier {
    /**
     * Tag key for the sequence; renaming it would leave sequences saved under the old key unread.
     */
    @Unique
    private static final String COBBLEMON_POKE_SNACKS_CONTROLS_SEQUENCE_KEY = "CobblemonPokeSnacksControlsPlacementSequence";

    /**
     * Zero means no sequence has been assigned, and it is never written to the tag.
     */
    @Unique
    private long cobblemonPokeSnacksControls$placementSequence = 0L;

    @Override
    public long cobblemonPokeSnacksControls$getPlacementSequence() {
        return this.cobblemonPokeSnacksControls$placementSequence;
    }

    @Override
    public void cobblemonPokeSnacksControls$setPlacementSequence(long sequence) {
        this.cobblemonPokeSnacksControls$placementSequence = Math.max(0L, sequence);
    }

    /**
     * Both method names are listed so the injection matches in either naming environment; require
     * = 1 makes mixin application fail if neither is found.
     */
    @Inject(method = {"saveAdditional", "method_11007"}, at = @At("TAIL"), remap = false, require = 1)
    private void cobblemonPokeSnacksControls$savePlacementSequence(class_2487 tag, class_7225.class_7874 registries, CallbackInfo callbackInfo) {
        if (this.cobblemonPokeSnacksControls$placementSequence > 0L) {
            tag.method_10544(COBBLEMON_POKE_SNACKS_CONTROLS_SEQUENCE_KEY, this.cobblemonPokeSnacksControls$placementSequence);
        }
    }

    @Inject(method = {"loadAdditional", "method_11014"}, at = @At("TAIL"), remap = false, require = 1)
    private void cobblemonPokeSnacksControls$loadPlacementSequence(class_2487 tag, class_7225.class_7874 registries, CallbackInfo callbackInfo) {
        // When the key is absent, the field keeps its current value, which is 0 for a freshly
        // created entity.
        if (tag.method_10545(COBBLEMON_POKE_SNACKS_CONTROLS_SEQUENCE_KEY)) {
            this.cobblemonPokeSnacksControls$placementSequence = Math.max(0L, tag.method_10537(COBBLEMON_POKE_SNACKS_CONTROLS_SEQUENCE_KEY));
        }
    }

    /**
     * Runs at the return, so it post-processes the list that the original method built instead of
     * replacing its logic.
     */
    @Inject(method = "getBaitEffects", at = @At("RETURN"), cancellable = true, remap = false)
    private void cobblemonPokeSnacksControls$adjustBaitEffects(CallbackInfoReturnable<List<SpawnBait.Effect>> callbackInfo) {
        callbackInfo.setReturnValue(CobblemonBaitEffectAdapter.adjust(callbackInfo.getReturnValue()));
    }

    /**
     * On non-server levels nothing changes. When the target is another snack, that snack's
     * affectSpawn runs and this one is cancelled. When there is no target, the call is cancelled
     * so no snack is affected. When the target is this snack, the original method proceeds.
     */
    @Inject(method = "affectSpawn", at = @At("HEAD"), cancellable = true, remap = false)
    private void cobblemonPokeSnacksControls$routeStandbyConsumption(
            SpawnAction<?> action,
            class_1297 entity,
            CallbackInfo callbackInfo
    ) {
        PokeSnackBlockEntity self = (PokeSnackBlockEntity) (Object) this;
        class_1937 level = self.method_10997();
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }

        Optional<PokeSnackBlockEntity> target = CobblemonSnackHooks.consumptionTarget(serverLevel, self, entity.method_24515());
        if (target.isPresent() && target.orElseThrow() != self) {
            target.orElseThrow().affectSpawn(action, entity);
            callbackInfo.cancel();
        } else if (target.isEmpty()) {
            callbackInfo.cancel();
        }
    }
}
