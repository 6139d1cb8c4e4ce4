// Stand-in for Minecraft's Unit: the value that a resource reload waits on.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
