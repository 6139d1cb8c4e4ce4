// Stand-in for Minecraft's RandomSupport: a new seed at each call.
package net.minecraft.world.level.levelgen;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomSupport {

    public static long generateUniqueSeed() {
        return ThreadLocalRandom.current().nextLong() ^ System.nanoTime();
    }
}
