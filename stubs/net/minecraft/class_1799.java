// Stand-in for Minecraft's ItemStack (intermediary class_1799): passed along, never read here.
package net.minecraft;

public interface class_1799 {
}
