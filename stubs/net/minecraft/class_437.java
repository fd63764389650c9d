// Stand-in for Minecraft's Screen (intermediary class_437): nothing is drawn here.
package net.minecraft;

public interface class_437 {
}
