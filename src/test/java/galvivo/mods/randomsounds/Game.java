/*
 * Drives a client through text commands and reads back what it prints. start saves a config under
 * a game dir before creating the client. run passes commands on and keeps the last screen listing,
 * which press and type search to turn a widget's text into its number. show parses the state
 * listing into a map for assertions.
 */
package galvivo.mods.randomsounds;

import galvivo.mods.randomsounds.config.AtlasScope;
import galvivo.mods.randomsounds.config.ConfigStore;
import galvivo.mods.randomsounds.config.ModConfig;
import galvivo.mods.randomsounds.config.ShuffleScope;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;

/** The stand-in client over the sample resources, driven by its own commands as a user would. */
public final class Game {

    /** The sample resources that the game starts over unless a test names others. */
    public static final Path ASSETS = Path.of("stubs/assets");

    private final Main main;
    /**
     * Holds the last screen listing seen. It is empty until a command prints one, so press before
     * then fails.
     */
    private String screen = "";

    public Game(final Path gameDir) {
        this(gameDir, ASSETS);
    }

    public Game(final Path gameDir, final Path assets) {
        main = new Main(gameDir, assets);
    }

    /** Starts the game with this config already saved. */
    public static Game start(final Path gameDir, final ModConfig config) {
        return start(gameDir, ASSETS, config);
    }

    public static Game start(final Path gameDir, final Path assets, final ModConfig config) {
        // Set before save so the config file lands under this game dir, where the client will then
        // look for it.
        FabricLoader.getInstance().setGameDir(gameDir);
        ConfigStore.save(config);
        return new Game(gameDir, assets);
    }

    public String run(final String command) {
        final String out = main.run(command);
        // Only screen listings replace the stored screen, so other command output leaves the last
        // listing in place to search.
        if (out.startsWith("Screen:") || out.startsWith("No screen")) screen = out;
        return out;
    }

    /** Presses the widget of the open screen whose line holds this text. */
    public String press(final String text) {
        return run("press " + number(text));
    }

    /** Types into the edit box that follows the label. */
    public String type(final String label, final String text) {
        // The edit box is numbered one past its label: with the label as widget 4, the text goes
        // to widget 5.
        return run("type " + (number(label) + 1) + " " + text);
    }

    private int number(final String text) {
        for (final String line : screen.split("\n")) {
            // The first line holding ": " plus the text wins, and that line's first
            // space-separated token must be the number.
            if (line.contains(": " + text)) return Integer.parseInt(line.trim().split(" ")[0]);
        }
        throw new AssertionError("No widget " + text + " in " + screen);
    }

    /** What show prints: each texture, sprite and translation key with what stands there now. */
    public Map<String, String> show() {
        final Map<String, String> seen = new LinkedHashMap<>();
        for (final String line : run("show").split("\n")) {
            // " <- " is tried first and " = " otherwise. The limit of 2 keeps a value whole even
            // if it contains the separator.
            final String[] parts = line.trim().split(line.contains(" <- ") ? " <- " : " = ", 2);
            // Lines without a separator, such as headers, are dropped.
            if (parts.length == 2) seen.put(parts[0], parts[1]);
        }
        return seen;
    }

    /** A config with the atlas, texture and text domains on or off, all on one seed. */
    public static ModConfig config(final long seed, final boolean atlas, final boolean textures, final boolean text) {
        // The sound and model seeds stay 0 and their scopes stay OFF; the atlas domain uses
        // textureSeed.
        final ModConfig config = new ModConfig();
        config.textureSeed = seed;
        config.translationSeed = seed;
        config.atlasScope = atlas ? AtlasScope.ALL : AtlasScope.OFF;
        config.textureScope = textures ? ShuffleScope.GLOBAL : ShuffleScope.OFF;
        config.translationScope = text ? ShuffleScope.GLOBAL : ShuffleScope.OFF;
        return config;
    }
}
