// Stand-in for Minecraft's SpriteLoader: loads an atlas's sprites from one texture folder and places them
// in one row, the missing-texture sprite first.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class SpriteLoader {

    public record Preparations(int width, int height, int mipLevel, Map<Identifier, TextureAtlasSprite> regions) {
    }

    /** A sprite with a .png.mcmeta beside it is animated, its frames square. */
    public static Preparations loadAndStitch(ResourceManager resourceManager, String directory) {
        Map<Identifier, TextureAtlasSprite> regions = new LinkedHashMap<>();
        SpriteContents missing = MissingTextureAtlasSprite.create();
        regions.put(missing.name(), new TextureAtlasSprite(missing, 0, 0));
        int x = missing.width();
        int height = missing.height();
        // Only this one folder is listed; Minecraft reads an atlas's sprite sources from its atlas
        // definition file.
        for (Map.Entry<Identifier, Resource> entry
                : resourceManager.listResources(directory, id -> id.getPath().endsWith(".png")).entrySet()) {
            Identifier file = entry.getKey();
            NativeImage image;
            try (InputStream in = entry.getValue().open()) {
                image = NativeImage.read(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            boolean animated = resourceManager.getResource(
                    Identifier.fromNamespaceAndPath(file.getNamespace(), file.getPath() + ".mcmeta")).isPresent();
            Identifier name = spriteName(file);
            SpriteContents contents = new SpriteContents(name, image.getWidth(),
                    animated ? image.getWidth() : image.getHeight(), image, animated);
            // Sprites sit side by side at y 0 in listing order; Minecraft's stitcher packs them by
            // size into a power-of-two atlas.
            regions.put(name, new TextureAtlasSprite(contents, x, 0));
            x += contents.width();
            height = Math.max(height, contents.height());
        }
        return new Preparations(x, height, 0, regions);
    }

    /** textures/block/stone.png gives the sprite block/stone. */
    public static Identifier spriteName(Identifier file) {
        return Identifier.fromNamespaceAndPath(file.getNamespace(),
                file.getPath().substring("textures/".length(), file.getPath().length() - ".png".length()));
    }
}
