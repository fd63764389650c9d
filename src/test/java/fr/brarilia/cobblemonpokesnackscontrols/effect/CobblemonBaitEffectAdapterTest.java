/*
 * Feeds a list of SpawnBait effects through CobblemonBaitEffectAdapter.adjust, with rules resolved
 * from a live config that normalize never touched. The expectations cover several cases: an
 * unknown effect type passes unchanged, a disabled category is dropped, multipliers scale chance
 * and value, and caps shrink a category's values. Turning the mod off returns the input list as
 * given.
 */
package fr.brarilia.cobblemonpokesnackscontrols.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.fishing.SpawnBait;
import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;
import java.util.List;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;

class CobblemonBaitEffectAdapterTest {
    private static final SpawnBait.Effects TYPES = SpawnBait.Effects.INSTANCE;
    private final SnackControlConfig config = new SnackControlConfig();

    private List<SpawnBait.Effect> adjust(List<SpawnBait.Effect> effects) {
        return CobblemonBaitEffectAdapter.adjust(effects, new SnackEffectRuleEngine(() -> config)::resolve);
    }

    private static SpawnBait.Effect effect(class_2960 type, double chance, double value) {
        return new SpawnBait.Effect(type, null, chance, value);
    }

    @Test
    void rulesDropMultiplyAndCapEachCategoryUnlessTheModIsDisabled() {
        config.effects.rule(SnackEffectCategory.NATURE).enabled = false;
        config.effects.rule(SnackEffectCategory.EV_YIELD_FILTER).chanceMultiplier = 3.0;
        // Not normalized, so -2 reaches the rule. The expected EV effect has chance 0.25×3 = 0.75
        // and value 1×-2 clamped to 0.0.
        config.effects.rule(SnackEffectCategory.EV_YIELD_FILTER).valueMultiplier = -2.0;
        // The expected results show the cap scaling the category's values together. Level values 3
        // and 6 total 9, so a cap of 6 scales both by 6/9, giving 2 and 4.
        config.effects.rule(SnackEffectCategory.LEVEL).maximumValue = 6.0;
        // The size values 1 and -1 come out as 0.5 and -0.5. The expected results show the cap of
        // 1 halving both while keeping the sign.
        config.effects.rule(SnackEffectCategory.SIZE).maximumValue = 1.0;
        List<SpawnBait.Effect> effects = List.of(effect(new class_2960("other", "thing"), 0.5, 9.0), effect(TYPES.getNATURE(), 1.0, 1.0),
                effect(TYPES.getEV(), 0.25, 1.0), effect(TYPES.getLEVEL_RAISE(), 1.0, 3.0), effect(TYPES.getLEVEL_RAISE(), 1.0, 6.0),
                effect(TYPES.getSIZE(), 1.0, 1.0), effect(TYPES.getSIZE(), 1.0, -1.0));
        assertEquals(List.of(effects.get(0), effect(TYPES.getEV(), 0.75, 0.0), effect(TYPES.getLEVEL_RAISE(), 1.0, 2.0),
                effect(TYPES.getLEVEL_RAISE(), 1.0, 4.0), effect(TYPES.getSIZE(), 1.0, 0.5), effect(TYPES.getSIZE(), 1.0, -0.5)), adjust(effects));
        config.general.enabled = false;
        assertEquals(effects, adjust(effects));
    }
}
