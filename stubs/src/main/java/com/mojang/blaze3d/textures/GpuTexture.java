// Stand-in for a GPU texture: its mip levels' RGBA pixels kept in memory, so that they can be read back.
package com.mojang.blaze3d.textures;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.platform.NativeImage;

public class GpuTexture implements AutoCloseable {

    private final String label;
    private final int width;
    private final int height;
    private final byte[][] levels;

    public GpuTexture(String label, GpuFormat format, int width, int height, int mipLevels) {
        this.label = label;
        this.width = width;
        this.height = height;
        this.levels = new byte[mipLevels][];
        for (int level = 0; level < mipLevels; level++) {
            levels[level] = new byte[getWidth(level) * getHeight(level) * 4];
        }
    }

    public int getWidth(int level) {
        return Math.max(1, width >> level);
    }

    public int getHeight(int level) {
        return Math.max(1, height >> level);
    }

    public int getMipLevels() {
        return levels.length;
    }

    /** Writes the top-left width x height pixels of image at x, y of the mip level. */
    public void write(NativeImage image, int level, int x, int y, int width, int height) {
        for (int row = 0; row < height; row++) {
            image.getPixelBytes().get(row * image.getWidth() * 4, levels[level],
                    ((y + row) * getWidth(level) + x) * 4, width * 4);
        }
    }

    public byte[] read(int level, int x, int y, int width, int height) {
        byte[] pixels = new byte[width * height * 4];
        for (int row = 0; row < height; row++) {
            System.arraycopy(levels[level], ((y + row) * getWidth(level) + x) * 4, pixels, row * width * 4, width * 4);
        }
        return pixels;
    }

    /** Its memory goes with the last reference to it. */
    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return label;
    }
}
