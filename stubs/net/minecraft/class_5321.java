// Stand-in for Minecraft's ResourceKey (intermediary class_5321): a typed id, such as a dimension's.
package net.minecraft;

public record class_5321<T>(class_2960 location) {
    public class_2960 method_29177() { return location; } // location
}
