// Stand-in for Minecraft's CompoundTag (intermediary class_2487): named long values.
package net.minecraft;

import java.util.TreeMap;

public class class_2487 {
    final TreeMap<String, Long> values = new TreeMap<>();

    public void method_10544(String key, long value) { values.put(key, value); } // putLong
    public boolean method_10545(String key) { return values.containsKey(key); } // contains
    public long method_10537(String key) { return values.getOrDefault(key, 0L); } // getLong
    public String toString() { return values.toString(); }
}
