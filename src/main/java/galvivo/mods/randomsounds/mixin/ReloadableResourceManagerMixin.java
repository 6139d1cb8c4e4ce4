/*
 * Hooks createReload at its start and at its return. The start hook clears the atlas backups, so
 * the backup is empty before anything this reload starts can save into it through
 * TextureAtlasMixin. The return hook schedules the texture and translation shuffles to run only
 * after the whole reload has finished, and on the game thread.
 */
package galvivo.mods.randomsounds.mixin;

import galvivo.mods.randomsounds.randomizer.TextureAtlasRandomizer;
import galvivo.mods.randomsounds.randomizer.TextureRandomizer;
import galvivo.mods.randomsounds.randomizer.TranslationRandomizer;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.ReloadInstance;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Unit;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A resource reload drops the saved atlas originals, since the reload brings new atlases. The
 * texture manager keeps its map through a reload, so TextureRandomizer keeps its backup. Once the
 * reload is done, the textures and translations it loaded are shuffled on the game thread.
 */
@Mixin(ReloadableResourceManager.class)
public abstract class ReloadableResourceManagerMixin {

    @Inject(method = "createReload", at = @At("HEAD"))
    private void galvivo$resetBackups(final Executor backgroundExecutor, final Executor gameExecutor,
                                      final CompletableFuture<Unit> waitingFor, final List<PackResources> packs,
                                      final CallbackInfoReturnable<ReloadInstance> cir) {
        TextureAtlasRandomizer.resetBackup();
    }

    /**
     * The reload is still running when createReload returns, so the work is chained onto its done
     * future instead of being run here.
     */
    @Inject(method = "createReload", at = @At("RETURN"))
    private void galvivo$shuffleAfterReload(final Executor backgroundExecutor, final Executor gameExecutor,
                                            final CompletableFuture<Unit> waitingFor, final List<PackResources> packs,
                                            final CallbackInfoReturnable<ReloadInstance> cir) {
        final Minecraft minecraft = Minecraft.getInstance();
        // Passing minecraft as the executor runs the task on the game thread, which is where the
        // texture manager and language are touched.
        cir.getReturnValue().done().thenRunAsync(() -> {
            // this is the resource manager being reloaded, so rebuild reads the resources that
            // were just loaded.
            TextureRandomizer.rebuild(minecraft.getTextureManager(), (ResourceManager) this);
            // Translations are reshuffled after textures on every reload.
            TranslationRandomizer.reload();
        }, minecraft);
    }
}
