/*
 * Checks that Same-Size Only keeps sprites among their own size, and that turning it off changes
 * the block mapping under the same seed.
 */
package galvivo.mods.randomsounds.randomizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import galvivo.mods.randomsounds.Game;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextureAtlasRandomizerTest {

    /**
     * Block sprites the test expects to trade only among themselves while Same-Size Only is on.
     */
    private static final Set<String> SIXTEEN = Set.of("minecraft:block/stone", "minecraft:block/dirt", "minecraft:block/grass");

    @TempDir
    Path dir;

    private static Map<String, String> blocks(final Game game) {
        final Map<String, String> blocks = new TreeMap<>(game.show());
        // Keeps only the minecraft block sprites; the TreeMap orders them by key.
        blocks.keySet().removeIf(key -> !key.startsWith("minecraft:block/"));
        return blocks;
    }

    @Test
    void sameSizeOnlyKeepsEachSizeToItselfAndTurnedOffShufflesAcrossSizes() {
        final Game game = Game.start(dir, Game.config(3L, true, false, false));
        final Map<String, String> sameSize = blocks(game);
        // torch and lava must stay in place while Same-Size Only is on.
        assertEquals("minecraft:block/torch", sameSize.get("minecraft:block/torch"));
        assertEquals("minecraft:block/lava", sameSize.get("minecraft:block/lava"));
        SIXTEEN.forEach(sprite -> assertTrue(SIXTEEN.contains(sameSize.get(sprite)), sprite));

        game.run("config");
        game.press("Same-Size Only");
        // The seed is the same and Same-Size Only is now off, so the block mapping must change.
        game.press("Apply & Reload");
        assertNotEquals(sameSize, blocks(game));
    }
}
