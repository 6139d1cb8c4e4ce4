/*
 * Hands Mod Menu a factory that builds ConfigScreen from the parent screen Mod Menu passes, so the
 * mod's settings open from its mod list.
 */
package galvivo.mods.randomsounds;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import galvivo.mods.randomsounds.config.ConfigScreen;

/**
 * Mod Menu opens the config screen through this.
 */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigScreen::new;
    }
}
