// Stand-in for Minecraft's Entity (intermediary class_1297): something standing at a block position.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final class_2338 pos;
    private final UUID uuid = UUID.randomUUID();

    public class_1297(class_2338 pos) { this.pos = pos; }
    public class_2338 method_24515() { return pos; } // blockPosition
    public UUID getUUID() { return uuid; }
}
