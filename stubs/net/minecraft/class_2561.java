// Stand-in for Minecraft's Component (intermediary class_2561): a translatable key with its arguments, whose
// English text comes from the loaded mod's assets/<mod id>/lang/en_us.json.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public record class_2561(String key, Object[] args) {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    static {
        ClassLoader loader = class_2561.class.getClassLoader();
        Gson gson = new Gson();
        String id = gson.fromJson(new InputStreamReader(loader.getResourceAsStream("fabric.mod.json")), JsonObject.class).get("id").getAsString();
        gson.fromJson(new InputStreamReader(loader.getResourceAsStream("assets/" + id + "/lang/en_us.json")), JsonObject.class)
                .entrySet().forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
    }

    /** translatable */
    public static class_2561 method_43471(String key) {
        return new class_2561(key, new Object[0]);
    }

    /** translatable, with arguments */
    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args);
    }

    public String getString() {
        return String.format(LANGUAGE.getOrDefault(key, key), args);
    }

    @Override
    public String toString() {
        // Gives the English text, whereas Minecraft's components print a debug form of their
        // contents.
        return getString();
    }
}
