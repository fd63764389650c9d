/*
 * Turns the config's EffectRule for a category into an immutable ResolvedEffectRule. It reads the
 * supplier again on every call, so config edits take effect at the next resolve with no reload
 * step.
 */
package fr.brarilia.cobblemonpokesnackscontrols.effect;

import fr.brarilia.cobblemonpokesnackscontrols.config.EffectRule;
import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;

import java.util.function.Supplier;

/**
 * Resolves each category's rule from the config of the moment. While the mod is disabled every effect passes
 * through unchanged.
 */
public final class SnackEffectRuleEngine {

    private final Supplier<SnackControlConfig> configSupplier;

    public SnackEffectRuleEngine(final Supplier<SnackControlConfig> configSupplier) {
        this.configSupplier = configSupplier;
    }

    public ResolvedEffectRule resolve(final SnackEffectCategory category) {
        final SnackControlConfig config = configSupplier.get();
        if (!config.general.enabled) {
            // While disabled, every category gets multipliers of 1 and no caps, and the
            // per-category settings are ignored.
            return ResolvedEffectRule.PASS_THROUGH;
        }
        // The lookup goes through rule(), which inserts a default rule if the category is missing.
        final EffectRule rule = config.effects.rule(category);
        // Copied into a record so that later edits to the live config cannot change a rule while a
        // caller is using it.
        return new ResolvedEffectRule(
            rule.enabled,
            rule.valueMultiplier,
            rule.chanceMultiplier,
            rule.maximumValue,
            rule.maximumChance
        );
    }
}
