/*
 * Saves ModConfig as pretty-printed JSON through Gson. load never throws for a missing or
 * unreadable file and falls back to the defaults. save overwrites the whole file and turns an IO
 * failure into an unchecked exception. Both resolve the path through Fabric's config folder on
 * every call.
 */
package galvivo.mods.randomsounds.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Reads and writes the config as galvivo_randomizer.json in Fabric's config folder.
 */
public final class ConfigStore {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ConfigStore() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("galvivo_randomizer.json");
    }

    /** A missing file, or one that can't be read as this config, gives a new install's config. */
    public static ModConfig load() {
        final Path file = file();
        // The file is checked first, so a new install gets the defaults without a read attempt.
        if (!Files.exists(file)) return new ModConfig();
        try (Reader reader = Files.newBufferedReader(file)) {
            final ModConfig config = GSON.fromJson(reader, ModConfig.class);
            // Gson returns null for an empty file, and that null would otherwise reach callers as
            // the config.
            return config != null ? config : new ModConfig();
        } catch (IOException | JsonParseException e) {
            // Malformed JSON lands here, as do read failures. In a readable file, fields that are
            // absent keep their ModConfig defaults.
            return new ModConfig();
        }
    }

    public static void save(ModConfig config) {
        try (Writer writer = Files.newBufferedWriter(file())) {
            GSON.toJson(config, writer);
        } catch (IOException e) {
            // The wrap spares callers checked-exception handling; a failed save reaches them as
            // UncheckedIOException.
            throw new UncheckedIOException(e);
        }
    }
}
