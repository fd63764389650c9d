// Stand-in for Minecraft's RandomSource (intermediary class_5819): passed along, never read here.
package net.minecraft;

public interface class_5819 {
}
