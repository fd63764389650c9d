/*
 * Rewrites the spawn bait effects a PokeSnack reports according to per-category rules. Effects
 * whose type maps to a category are scaled by that category's multipliers, or dropped when its
 * rule is disabled; unrecognised types pass through in their original order. A first pass applies
 * the multipliers and sums chance and value per category. A second pass then shrinks each
 * category's effects in proportion, so the category totals stay within the rule's caps. The public
 * adjust resolves rules through CobblemonSnackHooks.effectRule, and the package-private overload
 * accepts any resolver.
 */
package fr.brarilia.cobblemonpokesnackscontrols.effect;

import com.cobblemon.mod.common.api.fishing.SpawnBait;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonSnackHooks;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_2960;

public final class CobblemonBaitEffectAdapter {
    private CobblemonBaitEffectAdapter() {
    }

    public static List<SpawnBait.Effect> adjust(List<SpawnBait.Effect> nativeEffects) {
        return adjust(nativeEffects, CobblemonSnackHooks::effectRule);
    }

    /**
     * The second pass needs the complete per-category totals, so capping cannot happen inside the
     * first loop; the result list keeps the input order minus the effects of disabled categories.
     */
    static List<SpawnBait.Effect> adjust(List<SpawnBait.Effect> nativeEffects,
                                         Function<SnackEffectCategory, ResolvedEffectRule> ruleResolver) {
        List<SpawnBait.Effect> adjusted = new ArrayList<>(nativeEffects.size());
        Map<SnackEffectCategory, Totals> totals = new EnumMap<>(SnackEffectCategory.class);
        Map<SnackEffectCategory, ResolvedEffectRule> rules = new EnumMap<>(SnackEffectCategory.class);
        for (SpawnBait.Effect effect : nativeEffects) {
            SnackEffectCategory category = category(effect.getType());
            if (category == null) {
                adjusted.add(effect);
                continue;
            }

            // The rule is looked up once per category per call and reused for every later effect
            // of that category.
            ResolvedEffectRule rule = rules.computeIfAbsent(category, ruleResolver);
            // A disabled category's effect is neither added to the result nor counted in its
            // totals.
            if (!rule.enabled()) {
                continue;
            }

            double chance = rule.applyChanceMultiplier(effect.getChance());
            // SIZE values go through the signed multiplier, while every other category uses the
            // plain value multiplier.
            double value = category == SnackEffectCategory.SIZE
                    ? rule.applySignedValueMultiplier(effect.getValue())
                    : rule.applyValueMultiplier(effect.getValue());
            adjusted.add(new SpawnBait.Effect(effect.getType(), effect.getSubcategory(), chance, value));
            // Totals are built from the already multiplied chance and value. For SIZE, magnitudes
            // are summed so that opposite-signed size effects do not cancel each other before the
            // cap check.
            totals.computeIfAbsent(category, ignored -> new Totals())
                    .add(chance, value, category == SnackEffectCategory.SIZE);
        }

        // Every categorised entry left in the list came from the first pass, so its rule and
        // totals are already cached.
        for (int index = 0; index < adjusted.size(); index++) {
            SpawnBait.Effect effect = adjusted.get(index);
            SnackEffectCategory category = category(effect.getType());
            if (category == null) {
                continue;
            }
            ResolvedEffectRule rule = rules.get(category);
            Totals total = totals.get(category);
            if (rule == null || total == null) {
                continue;
            }

            // Chance and value are capped independently against the category totals. For example,
            // with chances 0.2 and 0.4 (total 0.6) and a cap of 0.3, each is scaled by 0.5 to give
            // 0.1 and 0.2.
            double chance = scaleToCap(effect.getChance(), total.chance, rule.maximumChance());
            double value = scaleToCap(effect.getValue(), total.valueMagnitude, rule.maximumValue());
            // An entry is replaced only when a cap actually changed it; otherwise the effect from
            // the first pass stays in place.
            if (chance != effect.getChance() || value != effect.getValue()) {
                adjusted.set(index, new SpawnBait.Effect(effect.getType(), effect.getSubcategory(), chance, value));
            }
        }
        return adjusted;
    }

    /**
     * A null cap means no cap. A total at or below the cap, or a total that is zero or negative,
     * leaves the value unchanged, which also avoids dividing by zero. A SIZE value of -2 with a
     * magnitude total of 4 and a cap of 2 becomes -1, keeping its sign.
     */
    private static double scaleToCap(double value, double total, Double cap) {
        if (cap == null || total <= cap || total <= 0.0D) {
            return value;
        }
        return value * (cap / total);
    }

    /**
     * Compares the type against each Cobblemon effect identifier in turn; null means the type is
     * not controlled, and adjust then passes the effect through unchanged.
     */
    public static SnackEffectCategory category(class_2960 type) {
        SpawnBait.Effects effects = SpawnBait.Effects.INSTANCE;
        if (type.equals(effects.getTYPING())) {
            return SnackEffectCategory.TYPE_ATTRACTION;
        }
        if (type.equals(effects.getEGG_GROUP())) {
            return SnackEffectCategory.EGG_GROUP_ATTRACTION;
        }
        if (type.equals(effects.getEV())) {
            return SnackEffectCategory.EV_YIELD_FILTER;
        }
        if (type.equals(effects.getRARITY_BUCKET())) {
            return SnackEffectCategory.RARITY_BUCKET;
        }
        if (type.equals(effects.getNATURE())) {
            return SnackEffectCategory.NATURE;
        }
        if (type.equals(effects.getIV())) {
            return SnackEffectCategory.IV;
        }
        if (type.equals(effects.getSHINY_REROLL())) {
            return SnackEffectCategory.SHINY;
        }
        if (type.equals(effects.getHIDDEN_ABILITY_CHANCE())) {
            return SnackEffectCategory.HIDDEN_ABILITY;
        }
        if (type.equals(effects.getGENDER_CHANCE())) {
            return SnackEffectCategory.GENDER;
        }
        if (type.equals(effects.getLEVEL_RAISE())) {
            return SnackEffectCategory.LEVEL;
        }
        if (type.equals(effects.getFRIENDSHIP())) {
            return SnackEffectCategory.FRIENDSHIP;
        }
        if (type.equals(effects.getDROPS_REROLL())) {
            return SnackEffectCategory.DROPS;
        }
        if (type.equals(effects.getBITE_TIME())) {
            return SnackEffectCategory.BITE_TIME;
        }
        if (type.equals(effects.getALPHA_CHANCE())) {
            return SnackEffectCategory.ALPHA;
        }
        if (type.equals(effects.getMARK_CHANCE())) {
            return SnackEffectCategory.MARK;
        }
        if (type.equals(effects.getSIZE())) {
            return SnackEffectCategory.SIZE;
        }
        return null;
    }

    /**
     * Running sums for one category within a single adjust call, created on the first enabled
     * effect of that category.
     */
    private static final class Totals {
        private double chance;
        private double valueMagnitude;

        private void add(double chance, double value, boolean signed) {
            this.chance += chance;
            this.valueMagnitude += signed ? Math.abs(value) : value;
        }
    }
}
