/*
 * Checks that the Per Namespace scope moves text only between keys of one mod, while still moving
 * some text across categories.
 */
package galvivo.mods.randomsounds.randomizer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import galvivo.mods.randomsounds.Game;
import galvivo.mods.randomsounds.config.ModConfig;
import galvivo.mods.randomsounds.config.ShuffleScope;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TranslationRandomizerTest {

    @TempDir
    Path dir;

    private static String mod(final String key) {
        // Takes the second dot-separated segment: "block.minecraft.stone" gives "minecraft".
        return key.split("\\.")[1];
    }

    @Test
    void perModExchangesTextOnlyAmongOneModsKeysWhateverTheirCategory() {
        // No config is saved here, so this game shows the file texts.
        final Map<String, String> files = new Game(dir.resolve("files")).show();
        final ModConfig config = Game.config(1L, false, false, true);
        config.translationScope = ShuffleScope.PER_NAMESPACE;
        final Map<String, String> seen = Game.start(dir.resolve("game"), config).show();

        boolean acrossCategories = false;
        for (final Map.Entry<String, String> entry : files.entrySet()) {
            if (entry.getKey().contains(":")) continue;
            final String key = entry.getKey();
            // Finds which file key's text now stands at this key; when texts repeat, the first
            // match is taken.
            final String source = files.entrySet().stream().filter(e -> e.getValue().equals(seen.get(key)))
                    .map(Map.Entry::getKey).findFirst().orElseThrow();
            assertTrue(mod(source).equals(mod(key)), key + " took the text of " + source);
            // The first segment is the category, such as "block", so any move between categories
            // sets this.
            acrossCategories |= !source.split("\\.")[0].equals(key.split("\\.")[0]);
        }
        // At least one move must cross categories; otherwise Per Namespace would look no different
        // from Per Category.
        assertTrue(acrossCategories);
    }
}
