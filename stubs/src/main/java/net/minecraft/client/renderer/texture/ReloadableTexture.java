// Stand-in for Minecraft's ReloadableTexture: a texture that loads its pixels from its own resource.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;

import java.io.IOException;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public abstract class ReloadableTexture extends AbstractTexture {

    private final Identifier resourceId;

    protected ReloadableTexture(Identifier resourceId) {
        this.resourceId = resourceId;
    }

    public Identifier resourceId() {
        return resourceId;
    }

    public abstract NativeImage loadContents(ResourceManager resourceManager) throws IOException;

    public void apply(NativeImage image) {
        GpuTexture texture = RenderSystem.getDevice().createTexture(resourceId::toString, 5,
                GpuFormat.RGBA8_UNORM, image.getWidth(), image.getHeight(), 1, 1);
        texture.write(image, 0, 0, 0, image.getWidth(), image.getHeight());
        bindTexture(texture);
    }
}
