// Stand-in for Minecraft's PackResources: here the resource folder is the only pack, so none is handed on.
package net.minecraft.server.packs;

public interface PackResources {
}
