/*
 * Holds the plain mutable settings tree that Gson maps through public fields: four sections built
 * with defaults, plus per-category effect rules in an EnumMap. normalize must run after parsing,
 * because a hand-edited file can null out sections, leave categories missing or hold out-of-range
 * numbers. Effects.rule returns the live EffectRule object, so writing to it changes the config
 * directly.
 */
package fr.brarilia.cobblemonpokesnackscontrols.config;

import fr.brarilia.cobblemonpokesnackscontrols.effect.SnackEffectCategory;

import java.util.EnumMap;
import java.util.Map;

/**
 * The settings saved as JSON, written into by the config screen.
 */
public final class SnackControlConfig {
    public General general = new General();
    public Activity activity = new Activity();
    public Jade jade = new Jade();
    public Effects effects = new Effects();

    /**
     * Which snacks of a cluster are active, by placement sequence.
     */
    public enum ActivationOrder {
        OLDEST_FIRST,
        NEWEST_FIRST
    }

    public static final class General {
        public boolean enabled = true;
        public boolean debugLogging = false;
    }

    public static final class Activity {
        public int maxActiveSnacksPerCluster = 1;
        public ActivationOrder activationOrder = ActivationOrder.OLDEST_FIRST;
        public boolean pauseStandbySnacks = true;
    }

    public static final class Jade {
        public boolean enabled = true;
        public boolean showStatus = true;
        public boolean showCapacity = true;
        public boolean showQueuePositionToOperators = true;
    }

    public static final class Effects {
        /**
         * A parsed file may list only some categories, or none. normalize adds a rule for every
         * missing category.
         */
        public Map<SnackEffectCategory, EffectRule> rules = new EnumMap<>(SnackEffectCategory.class);

        /**
         * Returns the live rule of the category; a missing one is added with the defaults.
         */
        public EffectRule rule(final SnackEffectCategory category) {
            // Even a lookup can insert a default rule, so reading a category can grow the map.
            // Nothing here synchronizes that.
            return rules.computeIfAbsent(category, ignored -> new EffectRule());
        }
    }

    /**
     * Puts back what a hand-edited file can break.
     */
    public void normalize() {
        general = general == null ? new General() : general;
        activity = activity == null ? new Activity() : activity;
        jade = jade == null ? new Jade() : jade;
        effects = effects == null ? new Effects() : effects;
        if (effects.rules == null) {
            effects.rules = new EnumMap<>(SnackEffectCategory.class);
        }
        // Values of 0 or below become 1, so every cluster keeps at least one active snack.
        activity.maxActiveSnacksPerCluster = Math.max(1, activity.maxActiveSnacksPerCluster);
        if (activity.activationOrder == null) {
            activity.activationOrder = ActivationOrder.OLDEST_FIRST;
        }
        // After this loop the map has one rule for each of the 16 categories, each with sane
        // numbers.
        for (final SnackEffectCategory category : SnackEffectCategory.values()) {
            final EffectRule rule = effects.rule(category);
            rule.valueMultiplier = validMultiplier(rule.valueMultiplier);
            rule.chanceMultiplier = validMultiplier(rule.chanceMultiplier);
            // Only maximumChance gets a real ceiling. For example, a maximumValue of -2 becomes
            // null (no cap), and a maximumChance of 5 becomes 1.0.
            rule.maximumValue = validCap(rule.maximumValue, Double.MAX_VALUE);
            rule.maximumChance = validCap(rule.maximumChance, 1.0D);
        }
    }

    private static double validMultiplier(final double multiplier) {
        // NaN, infinite or negative multipliers fall back to the neutral 1.0. For example, -1
        // becomes 1.0, while 2 and 0 stay as they are.
        return Double.isFinite(multiplier) && multiplier >= 0.0D ? multiplier : 1.0D;
    }

    private static Double validCap(final Double cap, final double maximum) {
        // An invalid cap turns into null, which means no cap at all rather than a cap of zero.
        return cap != null && Double.isFinite(cap) && cap >= 0.0D ? Math.min(cap, maximum) : null;
    }
}
