// Stand-in for a Cloth Config category: a titled list of entries.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_2561;

public final class ConfigCategory extends FieldBuilder<Void> {
    ConfigCategory(class_2561 name) { super(name, null); }

    public ConfigCategory addEntry(FieldBuilder<?> entry) {
        children.add(entry);
        return this;
    }
}
