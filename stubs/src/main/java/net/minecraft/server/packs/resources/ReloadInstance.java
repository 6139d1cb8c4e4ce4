// Stand-in for Minecraft's ReloadInstance: done() completes once every reload listener has applied.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;

public interface ReloadInstance {

    CompletableFuture<?> done();
}
