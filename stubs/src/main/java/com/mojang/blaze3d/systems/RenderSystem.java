// Stand-in for Minecraft's RenderSystem: hands out the one stand-in GPU device.
package com.mojang.blaze3d.systems;

public final class RenderSystem {

    private static final GpuDevice DEVICE = new GpuDevice();

    /**
     * Always gives the device here; the game's getDevice throws before its device is set up.
     */
    public static GpuDevice getDevice() {
        return DEVICE;
    }
}
