// Stand-in for Fabric Loader and the game's launch: reads fabric.mod.json, applies its mixin configs with the
// real Mixin library to the classes that it loads, calls the "main" entrypoints, then runs a class inside.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.api.ModInitializer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

public final class FabricLoader {
    // Loaded anew by each launch, through the Mixin transformer.
    private static final List<String> GAME_PACKAGES = List.of("fr.", "architectury_inject_", "net.minecraft.",
            "com.cobblemon.", "me.shedaniel.", "com.terraformersmc.", "example.");
    private static final ClassLoader PARENT = FabricLoader.class.getClassLoader();
    private static IMixinTransformer transformer;
    private static FabricLoader instance;
    private final Path configDir;
    private final ClassLoader classLoader = new GameClassLoader();
    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    private FabricLoader(Path gameDir) { configDir = gameDir.resolve("config"); }
    /**
     * Null until launch has run, and each launch replaces it, whereas Fabric Loader's instance
     * exists from startup.
     */
    public static FabricLoader getInstance() { return instance; }
    public Path getConfigDir() { return configDir; }
    public <T> List<T> getEntrypoints(String key, Class<T> type) { return entrypoints.getOrDefault(key, List.of()).stream().map(type::cast).toList(); }

    public static synchronized FabricLoader launch(Path gameDir) throws Exception {
        // Reads a single fabric.mod.json from the class path, while Fabric Loader discovers every
        // mod and reads each one's metadata.
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(PARENT.getResourceAsStream("fabric.mod.json"))).getAsJsonObject();
        if (transformer == null) {
            MixinBootstrap.init();
            mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = ((Service) MixinService.getService()).transformer();
        }
        instance = new FabricLoader(gameDir);
        for (Map.Entry<String, JsonElement> key : mod.getAsJsonObject("entrypoints").entrySet()) {
            for (JsonElement name : key.getValue().getAsJsonArray()) {
                instance.entrypoints.computeIfAbsent(key.getKey(), ignored -> new ArrayList<>())
                        .add(instance.classLoader.loadClass(name.getAsString()).getConstructor().newInstance());
            }
        }
        // Only "main" entrypoints are started, while Fabric also runs the "client" or "server"
        // ones for its environment.
        instance.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        return instance;
    }

    public void run(String className) throws Exception {
        classLoader.loadClass(className).getMethod("run").invoke(null);
    }

    /** Arguments: the class whose run() plays the game, and the game folder. */
    public static void main(String[] args) throws Exception {
        launch(Path.of(args[1])).run(args[0]);
    }

    private static byte[] classBytes(String name) throws ClassNotFoundException, IOException {
        try (InputStream stream = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (stream == null) {
                throw new ClassNotFoundException(name);
            }
            return stream.readAllBytes();
        }
    }

    private static final class GameClassLoader extends ClassLoader {
        private GameClassLoader() {
            super(PARENT);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (GAME_PACKAGES.stream().noneMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) {
                    return loaded;
                }
                try {
                    byte[] bytes = transformer.transformClassBytes(name, name, classBytes(name));
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (IOException exception) {
                    throw new ClassNotFoundException(name, exception);
                }
            }
        }
    }

    /** The Mixin service (META-INF/services): class bytes and global properties for Mixin. */
    public static final class Service extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
        private static final Map<String, Object> PROPERTIES = new HashMap<>();

        private record Key(String name) implements IPropertyKey {
        }

        private IMixinTransformer transformer() { return getInternal(IMixinTransformerFactory.class).createTransformer(); }
        public String getName() { return "Stand-in"; }
        public boolean isValid() { return true; }
        public IClassProvider getClassProvider() { return null; }
        public IClassBytecodeProvider getBytecodeProvider() { return this; }
        public ITransformerProvider getTransformerProvider() { return null; }
        public IClassTracker getClassTracker() { return null; }
        public IMixinAuditTrail getAuditTrail() { return null; }
        public Collection<String> getPlatformAgents() { return List.of(); }
        public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        public InputStream getResourceAsStream(String name) { return PARENT.getResourceAsStream(name); }
        public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
        public ClassNode getClassNode(String name, boolean transform) throws ClassNotFoundException, IOException { return getClassNode(name, transform, 0); }
        public ClassNode getClassNode(String name, boolean transform, int flags) throws ClassNotFoundException, IOException {
            ClassNode node = new ClassNode();
            new ClassReader(classBytes(name)).accept(node, flags);
            return node;
        }
        public IPropertyKey resolveKey(String name) { return new Key(name); }
        public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
        public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(((Key) key).name(), value); }
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T fallback) { return (T) PROPERTIES.getOrDefault(((Key) key).name(), fallback); }
        public String getPropertyString(IPropertyKey key, String fallback) { return Objects.toString(getProperty(key, fallback), null); }
    }
}
