// Stand-in for Cloth Config's SubCategoryBuilder: a collapsible group of entries.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.class_2561;

public final class SubCategoryBuilder extends FieldBuilder<Void> {
    public SubCategoryBuilder(class_2561 name) { super(name, null); }
    public boolean add(FieldBuilder<?> entry) { return children.add(entry); }
}
