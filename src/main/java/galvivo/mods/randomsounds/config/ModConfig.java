/*
 * Plain public fields that Gson maps to and from the JSON file by name. SeedManager reads them and
 * ties each seed and scope to its randomizer types.
 */
package galvivo.mods.randomsounds.config;

/**
 * The saved settings. A new install has seeds 0 (a fresh random seed at each start), every domain
 * off, Same-Size Only on and Mix Short &amp; Long Sounds off.
 */
public class ModConfig {

    public long soundSeed = 0L;
    public long textureSeed = 0L;
    /**
     * One seed serves both block and item models, just as textureSeed serves both atlases and
     * loose textures.
     */
    public long modelSeed = 0L;
    public long translationSeed = 0L;

    public ShuffleScope soundScope = ShuffleScope.OFF;
    public ShuffleScope textureScope = ShuffleScope.OFF;
    public ShuffleScope blockModelScope = ShuffleScope.OFF;
    public ShuffleScope itemModelScope = ShuffleScope.OFF;
    public ShuffleScope translationScope = ShuffleScope.OFF;

    public AtlasScope atlasScope = AtlasScope.OFF;

    /**
     * Read through SeedManager.isAtlasSameSizeOnly.
     */
    public boolean atlasShuffleSameSizeOnly = true;

    public boolean soundShuffleAcrossTypes = false;
}
