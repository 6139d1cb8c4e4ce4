/*
 * Runs whole games over the sample resources. It checks that each domain shuffles only when it is
 * on, and that the config screen's buttons save, apply or discard as labelled. It also checks that
 * turning the domains off restores the unshuffled view. fileTexts and assertUnshuffled give the
 * unshuffled baseline. atlasTexture and the Language instance are compared by identity to tell
 * whether a domain was re-applied.
 */
package galvivo.mods.randomsounds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import galvivo.mods.randomsounds.config.ConfigStore;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.locale.Language;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RandomSoundsTest {

    /**
     * Fixed so that shuffled results repeat from run to run.
     */
    private static final long SEED = 42L;

    @TempDir
    Path dir;

    /** Every texture and sprite shows its own pixels, and every text is the file's. */
    private static void assertUnshuffled(final Map<String, String> seen, final Map<String, String> texts) {
        seen.forEach((key, value) -> {
            // Text keys must match the file text. Other keys must match their value once
            // "textures/" and ".png" are removed, so "minecraft:textures/block/stone.png" and
            // "minecraft:block/stone" compare equal. "(none)" entries are skipped.
            if (texts.containsKey(key)) assertEquals(texts.get(key), value, key);
            else if (!value.equals("(none)")) assertEquals(key.replace("textures/", "").replace(".png", ""),
                    value.replace("textures/", "").replace(".png", ""), key);
        });
    }

    private static Map<String, String> fileTexts(final Path dir) {
        final Map<String, String> texts = new HashMap<>();
        // A game with no saved config starts with every domain off, so its show is the unshuffled
        // view.
        new Game(dir).show().forEach((key, value) -> {
            // Translation keys carry no ":", unlike texture and sprite ids.
            if (!key.contains(":")) texts.put(key, value);
        });
        return texts;
    }

    private static Object atlasTexture() {
        // The blocks atlas's GPU texture object. The same object afterwards means the atlas was
        // not re-applied.
        return Minecraft.getInstance().getTextureManager().getTextures().get(TextureAtlas.LOCATION_BLOCKS).getTexture();
    }

    @Test
    void resourceLoadShufflesAtlasesTexturesAndTextOnlyWhenOn() {
        final Map<String, String> texts = fileTexts(dir.resolve("files"));
        assertUnshuffled(Game.start(dir.resolve("off"), Game.config(SEED, false, false, false)).show(), texts);

        final Map<String, String> seen = Game.start(dir.resolve("on"), Game.config(SEED, true, true, true)).show();
        assertEquals("(none)", seen.get("minecraft:missingno"));
        assertTrue(seen.entrySet().stream().anyMatch(e -> e.getKey().contains(":block/") && !e.getKey().equals(e.getValue())));
        assertTrue(seen.entrySet().stream().anyMatch(e -> e.getKey().contains(":textures/") && !e.getKey().equals(e.getValue())));
        // At least one text differs from its file.
        assertTrue(texts.entrySet().stream().anyMatch(e -> !e.getValue().equals(seen.get(e.getKey()))));
        // Text moves only between values with the same format specifiers, which stay in place.
        texts.forEach((key, text) -> assertEquals(text.replaceAll("[^%]*(%\\w)?", "$1"),
                seen.get(key).replaceAll("[^%]*(%\\w)?", "$1"), key));
    }

    @Test
    void saveAndCloseWritesTheFileAndReappliesOnlyTheChangedDomains() {
        final Game game = Game.start(dir, Game.config(SEED, true, false, true));
        final Object atlas = atlasTexture();
        final Language language = Language.getInstance();
        final Map<String, String> before = game.show();

        game.run("config");
        game.type("Text Seed", "43");
        // The resize falls between typing and saving, so the saved 43 also shows that the typed
        // seed survives a resize.
        game.run("resize 640 360");
        assertEquals("No screen is open.", game.press("Save & Close"));

        assertEquals(43L, ConfigStore.load().translationSeed);
        // Only the text seed changed. So a new Language shows the translations were re-applied,
        // and the same atlas texture shows the atlas was not.
        assertNotSame(language, Language.getInstance());
        assertNotEquals(before, game.show());
        assertSame(atlas, atlasTexture());
    }

    @Test
    void applyKeepsTheScreenOpenAndASecondApplyWithNothingChangedReappliesNothing() {
        final Game game = Game.start(dir, Game.config(SEED, true, false, true));
        game.run("config");
        game.press("Enable Texture Shuffling");
        // Apply prints a screen listing, which shows the screen stayed open.
        assertTrue(game.press("Apply & Reload").startsWith("Screen:"));
        assertTrue(game.show().entrySet().stream().anyMatch(e -> e.getKey().contains(":textures/") && !e.getKey().equals(e.getValue())));

        final Object atlas = atlasTexture();
        final Language language = Language.getInstance();
        // Nothing changed since the last apply, so neither the atlas nor the language may be
        // replaced.
        game.press("Apply & Reload");
        assertSame(atlas, atlasTexture());
        assertSame(language, Language.getInstance());
    }

    @Test
    void cancelAndEscapeDiscardTheEdits() {
        // No config is saved, so every domain starts off and no file exists until something saves
        // one.
        final Game game = new Game(dir);
        final Map<String, String> before = game.show();
        // Each pass closes the edited screen one way, then checks that nothing was written or
        // kept.
        for (final String close : new String[] {"press Cancel", "esc"}) {
            game.run("config");
            game.press("Enable Text Shuffling");
            game.type("Text Seed", "5");
            assertEquals("No screen is open.", close.equals("esc") ? game.run("esc") : game.press("Cancel"));
            assertFalse(Files.exists(dir.resolve("config/galvivo_randomizer.json")));
            // Reopening shows the box unticked, so the edit was not held over.
            assertTrue(game.run("config").contains("Enable Text Shuffling [ ]"));
            game.run("esc");
            assertEquals(before, game.show());
        }
    }

    /** A reload in between, with the text files changed as a language switch would, changes nothing here. */
    @Test
    void turningTheDomainsOffRestoresWhatTheGameShowedBefore() throws IOException {
        final Path assets = dir.resolve("assets");
        try (Stream<Path> files = Files.walk(Game.ASSETS)) {
            // Files.walk lists a directory before its contents, so each directory is created
            // before files are copied into it.
            for (final Path file : files.toList()) Files.copy(file, assets.resolve(Game.ASSETS.relativize(file).toString()));
        }
        final Map<String, String> texts = fileTexts(dir.resolve("files"));
        final Game game = Game.start(dir.resolve("on"), assets, Game.config(SEED, true, true, true));
        final Path lang = assets.resolve("minecraft/lang/en_us.json");
        // Prefixes "New " to every value that follows a key, changing the files underneath the
        // running game.
        Files.writeString(lang, Files.readString(lang).replace("\": \"", "\": \"New "));
        texts.replaceAll((key, text) -> "New " + text);
        // Reloads with all domains still on, so the new text is shuffled before the domains are
        // turned off.
        game.run("reload");
        game.run("config");
        game.press("Enable Atlas Shuffling");
        game.press("Enable Texture Shuffling");
        game.press("Enable Text Shuffling");
        // The expected view is the new file text, so the restore must use what the reload loaded,
        // not what the game first started with.
        game.press("Apply & Reload");
        assertUnshuffled(game.show(), texts);
    }
}
