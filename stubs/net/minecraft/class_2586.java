// Stand-in for Minecraft's BlockEntity (intermediary class_2586).
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;
    class_1937 level;
    public boolean changed;
    public boolean removed;

    public class_2586(class_2338 pos) { this.pos = pos; }
    public class_2338 method_11016() { return pos; } // getBlockPos
    public class_1937 method_10997() { return level; } // getLevel
    /**
     * Only sets a flag in this stub, whereas Minecraft's setChanged also marks the level's chunk
     * as unsaved.
     */
    public void method_5431() { changed = true; } // setChanged
    public void method_11012() { removed = true; } // setRemoved
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) { } // saveAdditional
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) { } // loadAdditional
    public void loadWithComponents(class_2487 tag, class_7225.class_7874 registries) { method_11014(tag, registries); }

    public class_2487 saveWithoutMetadata(class_7225.class_7874 registries) {
        class_2487 tag = new class_2487();
        method_11007(tag, registries);
        return tag;
    }
}
