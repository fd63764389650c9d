// Stand-in for Cobblemon's SpawnBait: the bait effects that a snack gives, and their type ids.
package com.cobblemon.mod.common.api.fishing;

import net.minecraft.class_2960;

public class SpawnBait {
    public record Effect(class_2960 type, class_2960 subcategory, double chance, double value) {
        public class_2960 getType() { return type; }
        public class_2960 getSubcategory() { return subcategory; }
        public double getChance() { return chance; }
        public double getValue() { return value; }
    }

    public static final class Effects {
        public static final Effects INSTANCE = new Effects();

        /**
         * Builds a new identifier on each call, where Cobblemon's Effects object holds each id as
         * one constant, so compare these ids with equals.
         */
        private static class_2960 id(String path) { return new class_2960("cobblemon", path); }
        public class_2960 getTYPING() { return id("typing"); }
        public class_2960 getEGG_GROUP() { return id("egg_group"); }
        public class_2960 getEV() { return id("ev"); }
        public class_2960 getRARITY_BUCKET() { return id("rarity_bucket"); }
        public class_2960 getNATURE() { return id("nature"); }
        public class_2960 getIV() { return id("iv"); }
        public class_2960 getSHINY_REROLL() { return id("shiny_reroll"); }
        public class_2960 getHIDDEN_ABILITY_CHANCE() { return id("ha_chance"); }
        public class_2960 getGENDER_CHANCE() { return id("gender_chance"); }
        public class_2960 getLEVEL_RAISE() { return id("level_raise"); }
        public class_2960 getFRIENDSHIP() { return id("friendship"); }
        public class_2960 getDROPS_REROLL() { return id("drops_reroll"); }
        public class_2960 getBITE_TIME() { return id("bite_time"); }
        public class_2960 getALPHA_CHANCE() { return id("alpha_chance"); }
        public class_2960 getMARK_CHANCE() { return id("mark_chance"); }
        public class_2960 getSIZE() { return id("size"); }
    }
}
