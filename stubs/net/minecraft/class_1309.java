// Stand-in for Minecraft's LivingEntity (intermediary class_1309), such as the player placing a snack.
package net.minecraft;

public class class_1309 extends class_1297 {
    public class_1309(class_2338 pos) { super(pos); }
}
