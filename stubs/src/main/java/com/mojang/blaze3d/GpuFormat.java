// Stand-in for Minecraft's GpuFormat: the one texture format used here.
package com.mojang.blaze3d;

public enum GpuFormat {
    RGBA8_UNORM
}
