// Stand-in for Cobblemon's Poke Snack block entity: a lure or a plain snack, its bites and its bait effects.
package com.cobblemon.mod.common.block.entity;

import com.cobblemon.mod.common.api.fishing.SpawnBait;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import java.util.List;
import java.util.UUID;
import net.minecraft.*;

public class PokeSnackBlockEntity extends class_2586 {
    private final boolean lure;
    public UUID placedBy;
    public int bites = 3;
    public int nativeTicks;
    public List<SpawnBait.Effect> effects = List.of();

    public PokeSnackBlockEntity(class_2338 pos, boolean lure) {
        super(pos);
        this.lure = lure;
    }

    public boolean isLure() { return lure; }
    public UUID getPlacedBy() { return placedBy; }
    public List<SpawnBait.Effect> getBaitEffects() { return effects; }
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) { tag.method_10544("Bites", bites); }
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) { bites = (int) tag.method_10537("Bites"); }

    /** A spawn eats one bite; the last bite removes the block. */
    public void affectSpawn(SpawnAction<?> action, class_1297 entity) {
        if (--bites <= 0) {
            method_10997().removeBlock(method_11016());
        }
    }
}
