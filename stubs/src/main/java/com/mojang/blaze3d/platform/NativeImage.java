// Stand-in for Minecraft's NativeImage: RGBA pixels, four bytes each, row by row, read from PNG files; close
// releases them, and a closed image can't be used.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {

    public enum Format {
        RGBA
    }

    private final Format format;
    private final int width;
    private final int height;
    private ByteBuffer pixels;

    /**
     * useCalloc is ignored and the pixels always start zeroed, while the game's NativeImage
     * zero-fills its memory only when useCalloc is true.
     */
    public NativeImage(Format format, int width, int height, boolean useCalloc) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.pixels = ByteBuffer.allocate(width * height * 4);
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage source = ImageIO.read(in);
        NativeImage image = new NativeImage(Format.RGBA, source.getWidth(), source.getHeight(), false);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int argb = source.getRGB(x, y);
                image.pixels.putInt((y * image.width + x) * 4, argb << 8 | argb >>> 24);
            }
        }
        return image;
    }

    public Format format() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ByteBuffer getPixelBytes() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
