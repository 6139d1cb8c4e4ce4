/*
 * Reads and replaces a sprite's byMipLevel array, which holds one image for each mip level.
 */
package galvivo.mods.randomsounds.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.SpriteContents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SpriteContents.class)
public interface SpriteContentsAccessor {

    @Accessor("byMipLevel")
    NativeImage[] getByMipLevel();

    @Accessor("byMipLevel")
    void setByMipLevel(NativeImage[] byMipLevel);
}
