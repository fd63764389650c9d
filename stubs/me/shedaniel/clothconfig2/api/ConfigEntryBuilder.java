// Stand-in for Cloth Config's ConfigEntryBuilder: starts the builders of the entries.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;
import net.minecraft.class_2561;

public final class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(class_2561 name, boolean value) { return new FieldBuilder<>(name, value); }
    public FieldBuilder<Integer> startIntField(class_2561 name, int value) { return new FieldBuilder<>(name, value); }
    public FieldBuilder<Double> startDoubleField(class_2561 name, double value) { return new FieldBuilder<>(name, value); }
    public FieldBuilder<String> startStrField(class_2561 name, String value) { return new FieldBuilder<>(name, value); }
    /**
     * The enum class is ignored here, while Cloth Config uses it for the values that the selector
     * cycles through.
     */
    public <T extends Enum<?>> FieldBuilder<T> startEnumSelector(class_2561 name, Class<T> type, T value) { return new FieldBuilder<>(name, value); }
    public SubCategoryBuilder startSubCategory(class_2561 name) { return new SubCategoryBuilder(name); }
}
