// Stand-in for Minecraft's DimensionDataStorage (intermediary class_26): saved data, one file of key=value lines per id.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Path directory;
    private final Map<String, class_18> cache = new HashMap<>();

    public class_26(Path directory) { this.directory = directory; }

    /** computeIfAbsent */
    @SuppressWarnings("unchecked")
    public synchronized <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) cache.computeIfAbsent(id, ignored -> {
            class_2487 tag = new class_2487();
            try {
                // Parses plain key=value lines of longs, where Minecraft reads a gzip-compressed
                // NBT file.
                Files.readAllLines(directory.resolve(id + ".dat")).forEach(line -> tag.method_10544(line.split("=")[0], Long.parseLong(line.split("=")[1])));
                // Passes null for the registries, where the game passes its registry lookup.
                return type.deserializer().apply(tag, null);
            } catch (NoSuchFileException exception) {
                return type.factory().get();
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
    }

    /** Writes the dirty data, as the game does when it saves the world. */
    public synchronized void save() throws IOException {
        Files.createDirectories(directory);
        for (Map.Entry<String, class_18> entry : cache.entrySet()) {
            if (entry.getValue().dirty) {
                Files.write(directory.resolve(entry.getKey() + ".dat"), entry.getValue().method_75(new class_2487(), null).values.entrySet().stream().map(Object::toString).toList());
                entry.getValue().dirty = false;
            }
        }
    }
}
