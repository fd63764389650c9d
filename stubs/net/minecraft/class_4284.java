// Stand-in for Minecraft's DataFixTypes (intermediary class_4284): no data fixing here.
package net.minecraft;

public enum class_4284 {
}
