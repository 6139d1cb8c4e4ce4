/*
 * Hooks the start of each atlas upload and passes the prepared sprite regions to
 * TextureAtlasRandomizer before the atlas writes them to the GPU.
 */
package galvivo.mods.randomsounds.mixin;

import galvivo.mods.randomsounds.randomizer.TextureAtlasRandomizer;

import net.minecraft.client.renderer.texture.SpriteLoader;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Saves each atlas's sprites as they arrive and shuffles them, so that the atlas uploads shuffled
 * pixels.
 */
@Mixin(TextureAtlas.class)
public abstract class TextureAtlasMixin {

    /**
     * The atlas's own id, which tells the randomizer which atlas is uploading.
     */
    @Shadow
    @Final
    private Identifier location;

    @Inject(method = "upload", at = @At("HEAD"))
    private void galvivo$shuffleBeforeUpload(final SpriteLoader.Preparations preparations, final CallbackInfo ci) {
        // Saving comes first so that the stored originals are the unshuffled regions; shuffling
        // first would store shuffled ones.
        TextureAtlasRandomizer.saveOriginal(preparations.regions(), location);
        TextureAtlasRandomizer.shuffleRegions(preparations.regions(), location);
    }
}
