// Stand-in for Minecraft's BlockPos (intermediary class_2338): an immutable block position.
package net.minecraft;

public record class_2338(int x, int y, int z) {
    public int method_10263() { return x; } // getX
    public int method_10264() { return y; } // getY
    public int method_10260() { return z; } // getZ
    public class_2338 method_10062() { return this; } // immutable
    public String toString() { return "(" + x + " " + y + " " + z + ")"; }
}
