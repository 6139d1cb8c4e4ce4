// Stand-in for Minecraft's RandomSource: seeded and deterministic, the same seed giving the same draws.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {

    int nextInt(int bound);

    static RandomSource create(long seed) {
        return new Random(seed)::nextInt;
    }
}
