// Stand-in for Minecraft's SpriteContents: a sprite's name, frame size and mip images.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTexture;

import net.minecraft.resources.Identifier;

public class SpriteContents {

    /** A sprite's place in its atlas, as four floats. */
    public static final int UBO_SIZE = 16;

    private final Identifier name;
    private final int width;
    private final int height;
    private final boolean animated;
    private NativeImage[] byMipLevel;

    /** An animated sprite's image holds its frames one below the other, each width x height. */
    public SpriteContents(Identifier name, int width, int height, NativeImage image, boolean animated) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.animated = animated;
        // Only the full-size image is kept, so one mip level is written; Minecraft's builds
        // smaller mip images when the atlas asks for more.
        this.byMipLevel = new NativeImage[] {image};
    }

    public Identifier name() {
        return name;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public boolean isAnimated() {
        return animated;
    }

    /** Writes the first frame of each mip image at x, y of the texture. */
    public void uploadFirstFrame(GpuTexture texture, int x, int y) {
        for (int level = 0; level < byMipLevel.length && level < texture.getMipLevels(); level++) {
            texture.write(byMipLevel[level], level, x >> level, y >> level, width >> level, height >> level);
        }
    }

    /** Nothing is drawn here, so an animation state only holds the sprite's slice of the atlas's sprite buffer. */
    public record AnimationState(GpuBufferSlice spriteUbo) implements AutoCloseable {

        @Override
        public void close() {
        }
    }
}
