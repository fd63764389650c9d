// Stand-in for Minecraft's server: one overworld, whose saved data lives in the world folder.
package net.minecraft.server;

import java.nio.file.Path;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final class_3218 overworld;

    public MinecraftServer(Path worldDirectory) {
        overworld = new class_3218(this, new class_5321<>(new class_2960("minecraft", "overworld")), worldDirectory.resolve("data"));
    }

    public class_3218 method_30002() { return overworld; } // overworld
}
