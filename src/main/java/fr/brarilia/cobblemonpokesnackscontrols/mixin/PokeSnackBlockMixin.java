/*
 * Hooks the PokeSnack block at two points, both delegating to CobblemonSnackHooks. After placement
 * on a server level, the new block entity is registered. Before each random tick, the tick is
 * cancelled when mayAdvanceNativeSnack rejects this snack, so only snacks it accepts advance
 * through the native tick.
 */
package fr.brarilia.cobblemonpokesnackscontrols.mixin;

import com.cobblemon.mod.common.block.PokeSnackBlock;
import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonSnackHooks;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PokeSnackBlock.class, remap = false)
public abstract class PokeSnackBlockMixin {
    @Inject(method = {"setPlacedBy", "method_9567"}, at = @At("TAIL"), remap = false, require = 1)
    private void cobblemonPokeSnacksControls$registerAfterPlacement(
            class_1937 level,
            class_2338 pos,
            class_2680 state,
            class_1309 placer,
            class_1799 stack,
            CallbackInfo callbackInfo
    ) {
        // Injected at the tail of placement, when the block entity is expected to exist at the
        // position; client levels and other block entity types are ignored.
        if (level instanceof class_3218 serverLevel
                && level.method_8321(pos) instanceof PokeSnackBlockEntity blockEntity) {
            CobblemonSnackHooks.ensureSnackRegistered(serverLevel, blockEntity);
        }
    }

    @Inject(method = {"randomTick", "method_9514"}, at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void cobblemonPokeSnacksControls$skipStandbySnackTick(
            class_2680 state,
            class_3218 level,
            class_2338 pos,
            class_5819 random,
            CallbackInfo callbackInfo
    ) {
        // If the position holds no PokeSnack block entity, the native random tick runs unchanged.
        class_2586 blockEntity = level.method_8321(pos);
        if (blockEntity instanceof PokeSnackBlockEntity pokeSnackBlockEntity
                && !CobblemonSnackHooks.mayAdvanceNativeSnack(level, pokeSnackBlockEntity)) {
            callbackInfo.cancel();
        }
    }
}
