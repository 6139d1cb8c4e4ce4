// Stand-in for Minecraft's client: its texture manager, resource manager and screen, the game's resource
// load (languages, then textures, then atlases), and the game thread's task queue as its Executor.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.SpriteLoader;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Unit;

public class Minecraft implements Executor {

    private static Minecraft instance;

    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer();
    private final ReloadableResourceManager resourceManager;
    private final TextureManager textureManager;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(Path assets) {
        instance = this;
        resourceManager = new ReloadableResourceManager(assets);
        textureManager = new TextureManager(resourceManager);
        resourceManager.registerReloadListener(manager -> Language.inject(ClientLanguage.loadFrom(manager, false)));
        resourceManager.registerReloadListener(textureManager::reload);
        resourceManager.registerReloadListener(manager -> {
            loadAtlas(manager, TextureAtlas.LOCATION_BLOCKS, "textures/block");
            loadAtlas(manager, TextureAtlas.LOCATION_ITEMS, "textures/item");
            loadAtlas(manager, TextureAtlas.LOCATION_PARTICLES, "textures/particle");
        });
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    private void loadAtlas(ResourceManager manager, Identifier location, String directory) {
        AbstractTexture texture = textureManager.getTextures().get(location);
        TextureAtlas atlas = texture instanceof TextureAtlas loaded ? loaded : new TextureAtlas(location);
        textureManager.register(location, atlas);
        atlas.upload(SpriteLoader.loadAndStitch(manager, directory));
    }

    /** A resource reload, as F3+T starts it; the game thread runs its tasks until the reload and all that it queued are done. */
    public void reloadResourcePacks() {
        // The game's reloadResourcePacks returns its future at once and lets the render loop run
        // the queued tasks; this one blocks and returns nothing.
        CompletableFuture<?> done = resourceManager.createReload(ForkJoinPool.commonPool(), this,
                CompletableFuture.completedFuture(Unit.INSTANCE), List.of()).done();
        while (!done.isDone() || !tasks.isEmpty()) {
            Runnable task = tasks.poll();
            if (task != null) task.run();
        }
        done.join();
    }

    @Override
    public void execute(Runnable task) {
        // Always queued, even from the game thread. The game's event loop runs a task at once when
        // it is called on its own thread outside another task.
        tasks.add(task);
    }
}
