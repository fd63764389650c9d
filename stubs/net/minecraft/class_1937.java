// Stand-in for Minecraft's Level (intermediary class_1937): holds block entities by position.
// Used as it is, it plays a client level; class_3218 is the server level.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    private final class_5321<class_1937> dimension;
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    public class_1937(class_5321<class_1937> dimension) { this.dimension = dimension; }
    public class_5321<class_1937> method_27983() { return dimension; } // dimension
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); } // getBlockEntity

    public void setBlockEntity(class_2586 blockEntity) {
        blockEntity.level = this;
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    /** Breaks the block: its block entity leaves the level and is marked removed. */
    public void removeBlock(class_2338 pos) {
        class_2586 blockEntity = blockEntities.remove(pos);
        if (blockEntity != null) {
            blockEntity.method_11012();
        }
    }
}
