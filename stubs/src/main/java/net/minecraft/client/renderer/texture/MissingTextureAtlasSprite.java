// Stand-in for Minecraft's MissingTextureAtlasSprite: the sprite every atlas holds for a missing texture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.Identifier;

public final class MissingTextureAtlasSprite {

    private static final Identifier LOCATION = Identifier.withDefaultNamespace("missingno");

    public static Identifier getLocation() {
        return LOCATION;
    }

    /** 16x16, magenta and black quarters. */
    public static SpriteContents create() {
        NativeImage image = new NativeImage(NativeImage.Format.RGBA, 16, 16, false);
        for (int i = 0; i < 256; i++) {
            image.getPixelBytes().putInt(i * 4, (i % 16 < 8) == (i < 128) ? 0xF800F8FF : 0x000000FF);
        }
        return new SpriteContents(LOCATION, 16, 16, image, false);
    }
}
