/*
 * Loads the saved config into SeedManager at client start, and re-applies domains after the config
 * changes. applyChanges runs only the randomizers whose type is in the set, in the fixed order
 * atlas, textures, translations. SeedManager must already hold the new config and seeds before it
 * is called, because each rehash reads them from there.
 */
package galvivo.mods.randomsounds;

import galvivo.mods.randomsounds.config.ConfigStore;
import galvivo.mods.randomsounds.randomizer.SeedManager;
import galvivo.mods.randomsounds.randomizer.TextureAtlasRandomizer;
import galvivo.mods.randomsounds.randomizer.TextureRandomizer;
import galvivo.mods.randomsounds.randomizer.TranslationRandomizer;

import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

/**
 * The client entrypoint. Sounds, block models and item models have no randomizer here: their
 * settings are saved and handed to SeedManager only.
 */
public class RandomSounds implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Runs once at client start. A missing or broken file gives the defaults, so the mod then
        // starts with every domain off.
        SeedManager.init(ConfigStore.load());
    }

    /** Re-applies each changed domain that has a randomizer, with the seeds SeedManager holds now. */
    public static void applyChanges(final Set<SeedManager.RandomizerType> changed) {
        // Types with no branch here, such as SOUNDS and the two model types, are ignored, so a set
        // holding only them does nothing.
        if (changed.contains(SeedManager.RandomizerType.ATLAS)) {
            TextureAtlasRandomizer.rehash();
        }
        if (changed.contains(SeedManager.RandomizerType.TEXTURES)) {
            // TextureRandomizer needs the live texture manager, which is taken from the running
            // client at call time.
            TextureRandomizer.rehash(Minecraft.getInstance().getTextureManager());
        }
        if (changed.contains(SeedManager.RandomizerType.TRANSLATIONS)) {
            TranslationRandomizer.rehash();
        }
    }
}
