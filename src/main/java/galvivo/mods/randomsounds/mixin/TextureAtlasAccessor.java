/*
 * Opens a TextureAtlas's private state to outside code: its id, the sprite lookup and list, its
 * size and mip settings, the GPU mip views and sprite buffer, the animation states, and the
 * private method that uploads the initial sprite contents.
 */
package galvivo.mods.randomsounds.mixin;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(TextureAtlas.class)
public interface TextureAtlasAccessor {

    @Accessor("location")
    Identifier getLocation();

    @Accessor("texturesByName")
    Map<Identifier, TextureAtlasSprite> getTexturesByName();

    @Accessor("sprites")
    List<TextureAtlasSprite> getSprites();

    @Accessor("width")
    int getWidth();

    @Accessor("height")
    int getHeight();

    @Accessor("mipLevelCount")
    int getMipLevelCount();

    @Accessor("maxMipLevel")
    int getMaxMipLevel();

    /**
     * The setters here replace references only; they neither free the old GPU objects nor upload
     * anything.
     */
    @Accessor("mipViews")
    GpuTextureView[] getMipViews();

    @Accessor("mipViews")
    void setMipViews(GpuTextureView[] mipViews);

    @Accessor("spriteUbos")
    GpuBuffer getSpriteUbos();

    @Accessor("spriteUbos")
    void setSpriteUbos(GpuBuffer spriteUbos);

    @Accessor("animatedTexturesStates")
    List<SpriteContents.AnimationState> getAnimatedTexturesStates();

    @Accessor("animatedTexturesStates")
    void setAnimatedTexturesStates(List<SpriteContents.AnimationState> states);

    /**
     * Calls the atlas's own upload of its initial sprite contents.
     */
    @Invoker("uploadInitialContents")
    void invokeUploadInitialContents();
}
