// Stand-in for Minecraft's ServerLevel (intermediary class_3218): a level of a server, with its saved data.
package net.minecraft;

import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 dataStorage;

    public class_3218(MinecraftServer server, class_5321<class_1937> dimension, Path dataDirectory) {
        super(dimension);
        this.server = server;
        this.dataStorage = new class_26(dataDirectory);
    }

    public MinecraftServer method_8503() { return server; } // getServer
    public class_26 method_17983() { return dataStorage; } // getDataStorage
}
