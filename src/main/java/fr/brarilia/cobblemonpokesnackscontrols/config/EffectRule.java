package fr.brarilia.cobblemonpokesnackscontrols.config;

/**
 * How one category of bait effects is treated. A null maximum means no cap.
 */
public final class EffectRule {
    public boolean enabled = true;
    public double valueMultiplier = 1.0D;
    public double chanceMultiplier = 1.0D;
    public Double maximumValue;
    public Double maximumChance;
}
