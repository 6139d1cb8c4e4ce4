// Stand-in for Minecraft's AbstractTexture: a texture's GPU texture and the view of it.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

public abstract class AbstractTexture implements AutoCloseable {

    private GpuTexture texture;
    private GpuTextureView textureView;

    public GpuTexture getTexture() {
        return texture;
    }

    /** Puts a new GPU texture and a view of all its levels in place of the ones before, which are closed. */
    protected void bindTexture(GpuTexture texture) {
        close();
        this.texture = texture;
        this.textureView = RenderSystem.getDevice().createTextureView(texture);
    }

    @Override
    public void close() {
        if (texture != null) texture.close();
        if (textureView != null) textureView.close();
    }
}
