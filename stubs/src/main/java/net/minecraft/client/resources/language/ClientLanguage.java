// Stand-in for Minecraft's ClientLanguage: the translations of every namespace's lang/en_us.json.
package net.minecraft.client.resources.language;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ClientLanguage extends Language {

    private final Map<String, String> storage;
    private final boolean defaultRightToLeft;

    private ClientLanguage(Map<String, String> storage, boolean defaultRightToLeft) {
        this.storage = storage;
        this.defaultRightToLeft = defaultRightToLeft;
    }

    public static ClientLanguage loadFrom(ResourceManager resourceManager, boolean defaultRightToLeft) {
        return new ClientLanguage(Map.copyOf(read(resourceManager)), defaultRightToLeft);
    }

    /** Every key and text of the lang files, in the files' order. */
    public static Map<String, String> read(ResourceManager resourceManager) {
        Map<String, String> storage = new LinkedHashMap<>();
        // Only en_us files are read; Minecraft reads the files of each language code it is given.
        for (Resource resource : resourceManager.listResources("lang", id -> id.getPath().equals("lang/en_us.json")).values()) {
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                        .forEach(entry -> storage.put(entry.getKey(), entry.getValue().getAsString()));
            } catch (IOException e) {
                // An unreadable file throws here, where Minecraft logs a warning and goes on with
                // the next.
                throw new UncheckedIOException(e);
            }
        }
        return storage;
    }

    @Override
    public String getOrDefault(String key, String fallback) {
        return storage.getOrDefault(key, fallback);
    }
}
