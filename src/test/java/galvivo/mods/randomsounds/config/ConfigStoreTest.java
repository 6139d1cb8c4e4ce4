/*
 * Checks that the choices saved from the screen come back from ConfigStore.load, and that a
 * missing or malformed file gives the defaults.
 */
package galvivo.mods.randomsounds.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import galvivo.mods.randomsounds.Game;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigStoreTest {

    @TempDir
    Path dir;

    @Test
    void whatTheScreenSavesIsWhatTheNextLoadReturns() {
        final Game game = new Game(dir);
        game.run("config");
        game.press("Enable Atlas Shuffling");
        // From All Atlases, one press moves the scope to Blocks, which the load below expects.
        game.press("Atlas Shuffling: All Atlases");
        // Same-Size Only starts ticked, so one press turns it off.
        game.press("Same-Size Only");
        game.press("Enable Text Shuffling");
        // From Global, one press gives Per Namespace, as asserted below.
        game.press("Text Shuffling: Global");
        game.type("Text Seed", "99");
        game.press("Save & Close");

        final ModConfig config = ConfigStore.load();
        assertEquals(AtlasScope.BLOCKS, config.atlasScope);
        assertFalse(config.atlasShuffleSameSizeOnly);
        assertEquals(ShuffleScope.PER_NAMESPACE, config.translationScope);
        assertEquals(99L, config.translationSeed);
        // Textures were never touched, so their scope and seed keep the defaults.
        assertEquals(ShuffleScope.OFF, config.textureScope);
        assertEquals(0L, config.textureSeed);
    }

    @Test
    void aMissingOrUnreadableFileGivesANewInstallsConfig() throws IOException {
        // Points the config folder at the temp dir, so no other file is read.
        FabricLoader.getInstance().setGameDir(dir);
        // The first pass reads with no file. The second reads the malformed file written at the
        // end of the first pass.
        for (int attempt = 0; attempt < 2; attempt++) {
            final ModConfig config = ConfigStore.load();
            assertEquals(0L, config.soundSeed + config.textureSeed + config.modelSeed + config.translationSeed);
            for (final ShuffleScope scope : new ShuffleScope[] {config.soundScope, config.textureScope,
                    config.blockModelScope, config.itemModelScope, config.translationScope}) {
                assertEquals(ShuffleScope.OFF, scope);
            }
            assertEquals(AtlasScope.OFF, config.atlasScope);
            assertTrue(config.atlasShuffleSameSizeOnly);
            assertFalse(config.soundShuffleAcrossTypes);
            Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("galvivo_randomizer.json"), "{ not json");
        }
    }
}
