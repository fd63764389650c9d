/*
 * Represents an axis-aligned box around a position with separate horizontal and vertical radii.
 * The compact constructor passes the center through method_10062 and clamps negative radii to 0.
 * Two areas overlap when, on every axis, their centers are no farther apart than the sum of their
 * radii.
 */
package fr.brarilia.cobblemonpokesnackscontrols.snack;

import net.minecraft.class_2338;

/**
 * Box-shaped area around a PokeSnack, used to test whether the areas of two snacks intersect.
 */
public record NativeSnackArea(class_2338 center, int horizontalRadius, int verticalRadius) {
    /**
     * Default radii used by the single-argument forPokeSnack.
     */
    public static final int NATIVE_POKE_SNACK_HORIZONTAL_RADIUS = 8;
    public static final int NATIVE_POKE_SNACK_VERTICAL_RADIUS = 8;

    public NativeSnackArea {
        center = center.method_10062();
        horizontalRadius = Math.max(0, horizontalRadius);
        verticalRadius = Math.max(0, verticalRadius);
    }

    public static NativeSnackArea forPokeSnack(class_2338 center) {
        return forPokeSnack(center, NATIVE_POKE_SNACK_HORIZONTAL_RADIUS, NATIVE_POKE_SNACK_VERTICAL_RADIUS);
    }

    public static NativeSnackArea forPokeSnack(class_2338 center, int horizontalRadius, int verticalRadius) {
        return new NativeSnackArea(center, horizontalRadius, verticalRadius);
    }

    /**
     * The first and third coordinates are compared against the summed horizontal radii and the
     * second against the summed vertical radii, with long arithmetic to prevent int overflow. Two
     * default areas with centers 16 apart on one axis overlap (16 ≤ 8 + 8); at 17 they do not.
     */
    public boolean overlaps(NativeSnackArea other) {
        return Math.abs((long) center.method_10263() - other.center.method_10263()) <= (long) horizontalRadius + other.horizontalRadius
                && Math.abs((long) center.method_10264() - other.center.method_10264()) <= (long) verticalRadius + other.verticalRadius
                && Math.abs((long) center.method_10260() - other.center.method_10260()) <= (long) horizontalRadius + other.horizontalRadius;
    }
}
