// Stand-in for the GPU device: creates textures, views and buffers that keep their contents in memory.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.nio.ByteBuffer;
import java.util.function.Supplier;

public class GpuDevice {

    public record Limits(int minUniformOffsetAlignment) {
    }

    public record DeviceInfo(Limits limits) {
    }

    private final DeviceInfo deviceInfo = new DeviceInfo(new Limits(256));

    public GpuTexture createTexture(Supplier<String> label, int usage, GpuFormat format,
                                    int width, int height, int depthOrLayers, int mipLevels) {
        // usage and depthOrLayers are ignored, so the texture always has one layer; the game's
        // device allocates the layers asked for.
        return new GpuTexture(label.get(), format, width, height, mipLevels);
    }

    public GpuTextureView createTextureView(GpuTexture texture) {
        return createTextureView(texture, 0, texture.getMipLevels());
    }

    public GpuTextureView createTextureView(GpuTexture texture, int baseMipLevel, int mipLevels) {
        return new GpuTextureView(texture, baseMipLevel, mipLevels);
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        byte[] bytes = new byte[data.remaining()];
        data.duplicate().get(bytes);
        return new GpuBuffer(bytes);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
