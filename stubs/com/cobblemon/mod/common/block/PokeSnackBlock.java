// Stand-in for Cobblemon's Poke Snack block: placement and the native random tick.
package com.cobblemon.mod.common.block;

import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;
import net.minecraft.*;

public class PokeSnackBlock {
    /** setPlacedBy: remembers who placed the snack. */
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        if (level.method_8321(pos) instanceof PokeSnackBlockEntity snack) {
            snack.placedBy = placer.getUUID();
        }
    }

    /** randomTick: one native advance of the snack. */
    public void method_9514(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        if (level.method_8321(pos) instanceof PokeSnackBlockEntity snack) {
            snack.nativeTicks++;
        }
    }
}
