// Stand-in for Minecraft's SimpleTexture: one PNG file.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public class SimpleTexture extends ReloadableTexture {

    public SimpleTexture(Identifier location) {
        super(location);
    }

    @Override
    public NativeImage loadContents(ResourceManager resourceManager) throws IOException {
        // Reads only the PNG; Minecraft's also reads its .mcmeta texture settings.
        try (InputStream in = resourceManager.getResource(resourceId())
                .orElseThrow(() -> new FileNotFoundException(resourceId().toString())).open()) {
            return NativeImage.read(in);
        }
    }
}
