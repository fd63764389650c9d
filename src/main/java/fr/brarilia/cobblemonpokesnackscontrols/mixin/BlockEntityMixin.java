package fr.brarilia.cobblemonpokesnackscontrols.mixin;

import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonSnackHooks;

import net.minecraft.class_2586;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_2586.class, remap = false)
public abstract class BlockEntityMixin {
    /**
     * A snack that is broken, eaten up or unloaded in a server level gives up its place, so the next snack in
     * its queue can become active.
     */
    @Inject(method = {"setRemoved", "method_11012"}, at = @At("TAIL"), remap = false, require = 1)
    private void cobblemonPokeSnacksControls$unregisterRemovedSnack(CallbackInfo callbackInfo) {
        class_2586 self = (class_2586) (Object) this;
        if (self instanceof PokeSnackBlockEntity && self.method_10997() instanceof class_3218 serverLevel) {
            CobblemonSnackHooks.onSnackRemoved(serverLevel.method_27983(), self.method_11016());
        }
    }
}
