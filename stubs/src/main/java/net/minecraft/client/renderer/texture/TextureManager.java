// Stand-in for Minecraft's TextureManager: the loaded textures by identifier.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {

    private final Map<Identifier, AbstractTexture> byPath = new HashMap<>();
    private final ResourceManager resourceManager;

    public TextureManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void register(Identifier id, AbstractTexture texture) {
        byPath.put(id, texture);
    }

    public void registerAndLoad(Identifier id, ReloadableTexture texture) {
        load(texture, resourceManager);
        register(id, texture);
    }

    /** Loads the texture's file under its id the first time it is asked for, as drawing it does. */
    public AbstractTexture getTexture(Identifier id) {
        AbstractTexture texture = byPath.get(id);
        if (texture == null) {
            texture = new SimpleTexture(id);
            registerAndLoad(id, (SimpleTexture) texture);
        }
        return texture;
    }

    public Map<Identifier, AbstractTexture> getTextures() {
        return Collections.unmodifiableMap(byPath);
    }

    /** The reload listener: each reloadable texture loads its own resource again, under whatever id it is kept. */
    public void reload(ResourceManager resourceManager) {
        for (AbstractTexture texture : byPath.values()) {
            if (texture instanceof ReloadableTexture reloadable) load(reloadable, resourceManager);
        }
    }

    private static void load(ReloadableTexture texture, ResourceManager resourceManager) {
        try {
            texture.apply(texture.loadContents(resourceManager));
        } catch (IOException e) {
            // A texture that fails to load throws here, where Minecraft logs the error and uses
            // its missing texture instead.
            throw new UncheckedIOException(e);
        }
    }
}
