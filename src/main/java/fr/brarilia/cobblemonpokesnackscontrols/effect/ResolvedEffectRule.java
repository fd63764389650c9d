package fr.brarilia.cobblemonpokesnackscontrols.effect;

/**
 * An immutable copy of one category's rule, taken from the config of the moment. A null maximum means no cap.
 */
public record ResolvedEffectRule(
    boolean enabled,
    double valueMultiplier,
    double chanceMultiplier,
    Double maximumValue,
    Double maximumChance
) {

    static final ResolvedEffectRule PASS_THROUGH = new ResolvedEffectRule(true, 1.0D, 1.0D, null, null);

    public double applyChanceMultiplier(final double chance) {
        return Math.min(1.0D, Math.max(0.0D, chance * chanceMultiplier));
    }

    public double applyValueMultiplier(final double value) {
        return Math.max(0.0D, value * valueMultiplier);
    }

    // Keeps the sign, for SIZE.
    public double applySignedValueMultiplier(final double value) {
        return value * valueMultiplier;
    }
}
