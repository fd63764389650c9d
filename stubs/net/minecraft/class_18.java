// Stand-in for Minecraft's SavedData (intermediary class_18): world data that class_26 writes when dirty.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    boolean dirty;

    public void method_80() { dirty = true; } // setDirty
    public abstract class_2487 method_75(class_2487 tag, class_7225.class_7874 registries); // save

    /** SavedData.Factory: makes new data, or reads saved data back. */
    public record class_8645<T extends class_18>(Supplier<T> factory, BiFunction<class_2487, class_7225.class_7874, T> deserializer, class_4284 type) {
    }
}
