// Stand-in for Minecraft's ReloadableResourceManager: reads a folder laid out as assets/<namespace>/...
// and runs its reload listeners, in the order registered, on the game executor.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.util.Unit;

public class ReloadableResourceManager implements ResourceManager {

    private final Path assets;
    private final List<Consumer<ResourceManager>> listeners = new ArrayList<>();

    public ReloadableResourceManager(Path assets) {
        this.assets = assets;
    }

    public void registerReloadListener(Consumer<ResourceManager> listener) {
        listeners.add(listener);
    }

    /** The folder is read as it is at each reload, so packs are not used here. */
    public ReloadInstance createReload(Executor backgroundExecutor, Executor gameExecutor,
                                       CompletableFuture<Unit> waitingFor, List<PackResources> packs) {
        // Each listener runs whole on the game executor, and backgroundExecutor and packs are
        // ignored; Minecraft prepares on the background executor, applies on the game executor and
        // reads only the given packs.
        CompletableFuture<Unit> done = waitingFor.thenApplyAsync(unit -> {
            listeners.forEach(listener -> listener.accept(this));
            return unit;
        }, gameExecutor);
        return () -> done;
    }

    /** Files below assets/<namespace>/<path> whose identifier passes the filter, in sorted order. */
    @Override
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new LinkedHashMap<>();
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path namespace : namespaces.sorted().toList()) {
                Path dir = namespace.resolve(path);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                        Identifier id = Identifier.fromNamespaceAndPath(namespace.getFileName().toString(),
                                namespace.relativize(file).toString().replace('\\', '/'));
                        if (filter.test(id)) found.put(id, new Resource(file));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        Path file = assets.resolve(id.getNamespace()).resolve(id.getPath());
        return Files.isRegularFile(file) ? Optional.of(new Resource(file)) : Optional.empty();
    }
}
