// Stand-in for a GPU texture view: a range of a texture's mip levels; it holds nothing to release.
package com.mojang.blaze3d.textures;

public record GpuTextureView(GpuTexture texture, int baseMipLevel, int mipLevels) implements AutoCloseable {

    @Override
    public void close() {
    }
}
