/*
 * Serves as the Fabric entry point. It passes the loader's config directory to
 * CobblemonPokeSnacksControls.initialize when Fabric starts the mod.
 */
package fr.brarilia.cobblemonpokesnackscontrols.fabric;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class CobblemonPokeSnacksControlsFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        CobblemonPokeSnacksControls.initialize(FabricLoader.getInstance().getConfigDir());
    }
}
