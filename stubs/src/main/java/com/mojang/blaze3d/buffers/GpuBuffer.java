// Stand-in for a GPU buffer: its bytes kept in memory.
package com.mojang.blaze3d.buffers;

public class GpuBuffer implements AutoCloseable {

    private final byte[] data;

    public GpuBuffer(byte[] data) {
        this.data = data;
    }

    public GpuBufferSlice slice(int offset, int length) {
        return new GpuBufferSlice(this, offset, length);
    }

    /** Its memory goes with the last reference to it. */
    @Override
    public void close() {
    }
}
