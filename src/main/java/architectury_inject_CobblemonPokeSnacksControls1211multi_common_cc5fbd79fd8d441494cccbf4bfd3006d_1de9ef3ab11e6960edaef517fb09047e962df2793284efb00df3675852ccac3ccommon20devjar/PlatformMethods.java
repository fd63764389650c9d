/*
 * Returns the constant string "fabric" as the current target on every call, with no state or
 * lookup.
 */
package architectury_inject_CobblemonPokeSnacksControls1211multi_common_cc5fbd79fd8d441494cccbf4bfd3006d_1de9ef3ab11e6960edaef517fb09047e962df2793284efb00df3675852ccac3ccommon20devjar;

public final class PlatformMethods {

    public static String getCurrentTarget() {
        return "fabric";
    }
}
