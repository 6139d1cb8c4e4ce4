/*
 * Checks that a fixed seed gives the same shuffle in separate game dirs while seed 0 gives
 * different ones, and which atlases each AtlasScope covers.
 */
package galvivo.mods.randomsounds.randomizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import galvivo.mods.randomsounds.Game;
import galvivo.mods.randomsounds.config.AtlasScope;
import galvivo.mods.randomsounds.config.ModConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeedManagerTest {

    @TempDir
    Path dir;

    @Test
    void aFixedSeedShufflesAlikeAtEachStartAndSeedZeroAnew() {
        assertEquals(Game.start(dir.resolve("a"), Game.config(7L, true, true, true)).show(),
                Game.start(dir.resolve("b"), Game.config(7L, true, true, true)).show());
        // Only text is on here, so the two shows can differ only through the fresh seeds drawn for
        // 0.
        assertNotEquals(Game.start(dir.resolve("c"), Game.config(0L, false, false, true)).show(),
                Game.start(dir.resolve("d"), Game.config(0L, false, false, true)).show());
    }

    @Test
    void isAtlasInScopeTakesTheAtlasesOfEachScope() {
        final List<Identifier> atlases = List.of(
                TextureAtlas.LOCATION_BLOCKS, TextureAtlas.LOCATION_ITEMS, TextureAtlas.LOCATION_PARTICLES);
        final List<List<Boolean>> expected = List.of(List.of(false, false, false), List.of(true, false, false),
                List.of(false, true, false), List.of(false, false, true), List.of(true, true, true));
        for (final AtlasScope scope : AtlasScope.values()) {
            final ModConfig config = new ModConfig();
            config.atlasScope = scope;
            // init replaces SeedManager's static config, so each scope is checked on its own.
            SeedManager.init(config);
            // ordinal picks the row, so the expected rows follow AtlasScope's declaration order:
            // OFF, BLOCKS, ITEMS, PARTICLES, ALL.
            assertEquals(expected.get(scope.ordinal()), atlases.stream().map(SeedManager::isAtlasInScope).toList(), scope.name());
        }
    }
}
