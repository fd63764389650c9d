// Stand-in for Cloth Config's ConfigBuilder and its screen, which lists its entries and saves them as the save
// button does. Nothing is drawn, so there is no parent screen to go back to and no confirmation dialog.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private class_2561 title;
    private Runnable savingRunnable = () -> { };

    public static ConfigBuilder create() { return new ConfigBuilder(); }
    public ConfigBuilder setParentScreen(class_437 parent) { return this; }
    public ConfigBuilder setDoesConfirmSave(boolean confirmSave) { return this; }
    public ConfigEntryBuilder entryBuilder() { return new ConfigEntryBuilder(); }
    public Screen build() { return new Screen(title, List.copyOf(categories.values()), savingRunnable); }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigCategory getOrCreateCategory(class_2561 name) {
        return categories.computeIfAbsent(name.key(), key -> new ConfigCategory(name));
    }

    public record Screen(class_2561 title, List<ConfigCategory> categories, Runnable savingRunnable) implements class_437 {
        public List<FieldBuilder<?>> fields() {
            return categories.stream().flatMap(FieldBuilder::fields).toList();
        }

        /** Refused while a field shows an error. */
        public boolean save() {
            List<FieldBuilder<?>> fields = fields();
            if (fields.stream().anyMatch(field -> field.getError().isPresent())) {
                return false;
            }
            fields.forEach(FieldBuilder::save);
            savingRunnable.run();
            return true;
        }
    }
}
