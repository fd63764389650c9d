/*
 * Registers the mod's settings screen with Mod Menu. Its factory is a method reference to
 * PokeSnacksConfigScreen.create, which Mod Menu calls to build the screen.
 */
package fr.brarilia.cobblemonpokesnackscontrols.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import fr.brarilia.cobblemonpokesnackscontrols.client.PokeSnacksConfigScreen;

public final class CobblemonPokeSnacksControlsModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return PokeSnacksConfigScreen::create;
    }
}
