/*
 * Turns the loaded config into per-domain seeds and scopes, held in static state shared by every
 * randomizer. init must run before the randomizers read seeds; it replaces the config and redraws
 * any seed saved as 0. Randomizers ask shouldRandomize or getShuffleScope about their domain, and
 * call getForked for a random source tied to a salt. The same seed and salt always give the same
 * sequence.
 */
package galvivo.mods.randomsounds.randomizer;

import galvivo.mods.randomsounds.config.AtlasScope;
import galvivo.mods.randomsounds.config.ModConfig;
import galvivo.mods.randomsounds.config.ShuffleScope;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.RandomSupport;

/**
 * Holds the config in force and each domain's seed. ATLAS and TEXTURES share textureSeed, and
 * BLOCK_MODELS and ITEM_MODELS share modelSeed.
 */
public final class SeedManager {

    public enum RandomizerType { SOUNDS, ATLAS, TEXTURES, BLOCK_MODELS, ITEM_MODELS, TRANSLATIONS }

    /**
     * Starts as the defaults, so before init every scope is OFF and isAtlasInScope returns false.
     */
    private static ModConfig config = new ModConfig();

    /**
     * Filled only by init; read through getOrDefault.
     */
    private static final Map<RandomizerType, Long> seeds = new EnumMap<>(RandomizerType.class);

    private SeedManager() {}

    /** A seed of 0 stands for a fresh random seed, drawn anew at each init. */
    public static void init(final ModConfig newConfig) {
        config = newConfig;
        // Each shared seed is drawn once and stored under both of its types. So even with a saved
        // 0, ATLAS and TEXTURES get one equal seed, and so do the two model types.
        final long textureSeed = seedOrFresh(newConfig.textureSeed);
        final long modelSeed = seedOrFresh(newConfig.modelSeed);
        seeds.put(RandomizerType.SOUNDS, seedOrFresh(newConfig.soundSeed));
        seeds.put(RandomizerType.ATLAS, textureSeed);
        seeds.put(RandomizerType.TEXTURES, textureSeed);
        seeds.put(RandomizerType.BLOCK_MODELS, modelSeed);
        seeds.put(RandomizerType.ITEM_MODELS, modelSeed);
        seeds.put(RandomizerType.TRANSLATIONS, seedOrFresh(newConfig.translationSeed));
    }

    private static long seedOrFresh(final long seed) {
        // The config's 0 is never overwritten here, so every init draws a new value while the file
        // keeps 0.
        return seed != 0L ? seed : RandomSupport.generateUniqueSeed();
    }

    /** The atlas domain picks atlases rather than groups, so it shuffles each atlas as one GLOBAL group. */
    public static ShuffleScope getShuffleScope(final RandomizerType type) {
        return switch (type) {
            case SOUNDS -> config.soundScope;
            // Any atlas choice other than OFF counts as GLOBAL; which atlases are shuffled is
            // decided by isAtlasInScope.
            case ATLAS -> config.atlasScope == AtlasScope.OFF ? ShuffleScope.OFF : ShuffleScope.GLOBAL;
            case TEXTURES -> config.textureScope;
            case BLOCK_MODELS -> config.blockModelScope;
            case ITEM_MODELS -> config.itemModelScope;
            case TRANSLATIONS -> config.translationScope;
        };
    }

    public static boolean shouldRandomize(final RandomizerType type) {
        return getShuffleScope(type) != ShuffleScope.OFF;
    }

    public static boolean isAtlasInScope(final Identifier atlasLocation) {
        return switch (config.atlasScope) {
            case OFF -> false;
            // Each single-atlas scope matches one of these three ids; any other atlas is shuffled
            // only under ALL.
            case BLOCKS -> atlasLocation.equals(TextureAtlas.LOCATION_BLOCKS);
            case ITEMS -> atlasLocation.equals(TextureAtlas.LOCATION_ITEMS);
            case PARTICLES -> atlasLocation.equals(TextureAtlas.LOCATION_PARTICLES);
            case ALL -> true;
        };
    }

    public static boolean isAtlasSameSizeOnly() {
        return config.atlasShuffleSameSizeOnly;
    }

    /**
     * Depends on the domain's seed and the salt alone. Before the first init every domain is off, and
     * its seed counts as 0.
     */
    public static RandomSource getForked(final Identifier salt, final RandomizerType type) {
        // Multiplication binds tighter than XOR, so the salt's string hash is widened to long,
        // multiplied by the constant, and then XORed into the seed. For example, a salt whose hash
        // is 0 leaves the seed itself. Types that share a seed get equal sources for the same
        // salt, and salts with equal hashes give equal sources.
        return RandomSource.create(seeds.getOrDefault(type, 0L) ^ salt.toString().hashCode() * 0x9E3779B97F4A7C15L);
    }
}
