// Stand-in for Minecraft's TextureAtlas: the sprites stitched into one GPU texture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureAtlas extends AbstractTexture {

    public static final Identifier LOCATION_BLOCKS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    public static final Identifier LOCATION_ITEMS = Identifier.withDefaultNamespace("textures/atlas/items.png");
    public static final Identifier LOCATION_PARTICLES = Identifier.withDefaultNamespace("textures/atlas/particles.png");

    private final Identifier location;
    private Map<Identifier, TextureAtlasSprite> texturesByName = Map.of();
    private List<TextureAtlasSprite> sprites = List.of();
    private int width;
    private int height;
    private int mipLevelCount;
    private int maxMipLevel;
    private GpuTextureView[] mipViews;
    /** Nothing is drawn here, so upload builds no animation states; they stay empty until the mod builds them. */
    private GpuBuffer spriteUbos;
    private List<SpriteContents.AnimationState> animatedTexturesStates = List.of();

    public TextureAtlas(Identifier location) {
        this.location = location;
    }

    public void upload(SpriteLoader.Preparations preparations) {
        width = preparations.width();
        height = preparations.height();
        maxMipLevel = preparations.mipLevel();
        mipLevelCount = maxMipLevel + 1;
        // An atlas whose regions lack the missing-texture sprite is accepted here, unlike
        // Minecraft, whose upload throws an IllegalStateException when that sprite is absent.
        texturesByName = new LinkedHashMap<>(preparations.regions());
        sprites = List.copyOf(texturesByName.values());
        GpuDevice device = RenderSystem.getDevice();
        bindTexture(device.createTexture(location::toString, 15, GpuFormat.RGBA8_UNORM, width, height, 1, mipLevelCount));
        mipViews = new GpuTextureView[mipLevelCount];
        for (int level = 0; level < mipLevelCount; level++) {
            mipViews[level] = device.createTextureView(getTexture(), level, 1);
        }
        uploadInitialContents();
    }

    private void uploadInitialContents() {
        for (TextureAtlasSprite sprite : sprites) {
            sprite.contents().uploadFirstFrame(getTexture(), sprite.getX(), sprite.getY());
        }
    }

    public Map<Identifier, TextureAtlasSprite> getTextures() {
        return texturesByName;
    }
}
