// Stand-in for Minecraft's BlockState (intermediary class_2680): passed along, never read here.
package net.minecraft;

public interface class_2680 {
}
