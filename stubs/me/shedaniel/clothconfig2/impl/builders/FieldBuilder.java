// Stand-in for a Cloth Config entry and its builder: a labelled value with its minimum, error supplier and
// save consumer, as the screen shows, checks and saves it. A category or a sub-category holds its entries.
// Nothing is drawn, so there is no reset button for the default and no tooltip.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.class_2561;

public class FieldBuilder<T> {
    public final class_2561 fieldName;
    public final List<FieldBuilder<?>> children = new ArrayList<>();
    private T value;
    private T minimum;
    private Function<T, Optional<class_2561>> errorSupplier = value -> Optional.empty();
    private Function<T, class_2561> nameProvider = value -> new class_2561(String.valueOf(value), new Object[0]);
    private Consumer<T> saveConsumer = value -> { };

    public FieldBuilder(class_2561 fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) { return this; }
    public FieldBuilder<T> setTooltip(class_2561... tooltip) { return this; }
    public FieldBuilder<T> build() { return this; }
    public String getValueText() { return nameProvider.apply(value).getString(); }
    public void save() { saveConsumer.accept(value); }
    public Stream<FieldBuilder<?>> fields() { return children.isEmpty() ? Stream.of(this) : children.stream().flatMap(FieldBuilder::fields); }

    public FieldBuilder<T> setMin(T minimum) {
        this.minimum = minimum;
        return this;
    }

    public FieldBuilder<T> setErrorSupplier(Function<T, Optional<class_2561>> errorSupplier) {
        this.errorSupplier = errorSupplier;
        return this;
    }

    public FieldBuilder<T> setEnumNameProvider(Function<T, class_2561> nameProvider) {
        this.nameProvider = nameProvider;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    /** The player's input. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        this.value = (T) value;
    }

    @SuppressWarnings("unchecked")
    public Optional<class_2561> getError() {
        if (minimum != null && ((Comparable<T>) value).compareTo(minimum) < 0) {
            return Optional.of(new class_2561("Value too small: minimum " + minimum, new Object[0]));
        }
        return errorSupplier.apply(value);
    }
}
