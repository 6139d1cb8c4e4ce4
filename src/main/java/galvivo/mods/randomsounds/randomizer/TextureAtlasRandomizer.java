/*
 * Shuffles the pixels of sprites inside loaded texture atlases, moving images between sprites
 * while each sprite object and its place in the atlas stay fixed. saveOriginal keeps deep copies
 * of each sprite's mip images, and shuffleRegions permutes the live images in place. rehash later
 * walks every atlas in the texture manager and restores the copies, then either reshuffles them or
 * leaves them restored, and rebuilds the atlas's GPU texture, mip views and animated-sprite
 * buffers. Sprites are grouped at mip level 0, either all together or by size, and each group gets
 * one seeded Fisher–Yates permutation that is applied at every mip level by walking its cycles.
 * rehash does nothing until saveOriginal has run, and resetBackup releases the copies.
 */
package galvivo.mods.randomsounds.randomizer;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import galvivo.mods.randomsounds.mixin.AbstractTextureAccessor;
import galvivo.mods.randomsounds.mixin.GameRendererAccessor;
import galvivo.mods.randomsounds.mixin.GuiRendererAccessor;
import galvivo.mods.randomsounds.mixin.SpriteContentsAccessor;
import galvivo.mods.randomsounds.mixin.TextureAtlasAccessor;
import galvivo.mods.randomsounds.mixin.TextureManagerAccessor;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.GuiItemAtlas;
import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.lwjgl.system.MemoryUtil;

/**
 * All state is static and shared across calls, and neither map below is synchronized.
 */
public class TextureAtlasRandomizer {

    /**
     * Per atlas location, a shallow copy of the sprite map passed to saveOriginal; forceRestore
     * walks these sprite objects. Insertion order is kept.
     */
    private static Map<Identifier, Map<Identifier, TextureAtlasSprite>> originalRegions = new LinkedHashMap<>();

    /**
     * Deep copies of each sprite's mip images, keyed by sprite name alone, so a name saved from
     * two atlases keeps only the last copy. These images are owned here: callers get fresh clones,
     * and resetBackup closes them.
     */
    private static Map<Identifier, NativeImage[]> originalPixelData = new HashMap<>();

    /**
     * Prefix of the fork salt; with the atlas path "textures/atlas/blocks.png" the salt path
     * becomes "atlas_textures_atlas_blocks.png".
     */
    private static final String SALT_PREFIX = "atlas_";

    public static void saveOriginal(final Map<Identifier, TextureAtlasSprite> regions, final Identifier atlasLocation) {
        // The map is copied so later changes to the caller's map do not alter the saved set; the
        // sprites themselves are shared.
        originalRegions.put(atlasLocation, new LinkedHashMap<>(regions));

        for (final TextureAtlasSprite sprite : regions.values()) {
            // The missing-texture sprite is never saved, matching its exclusion from every
            // shuffle.
            if (sprite.contents().name().equals(MissingTextureAtlasSprite.getLocation())) continue;
            final NativeImage[] mipData = getByMipLevel(sprite);
            if (mipData != null) {
                // Stored as a clone rather than the sprite's own array, because setByMipLevel
                // later closes whatever images the sprite held.
                originalPixelData.put(sprite.contents().name(), deepCloneMipData(mipData));
            }
        }
    }

    /**
     * Returns an array of the same length with fresh images of the same format and size; null
     * levels stay null. Absolute get and put leave both buffer positions unmoved, and at most the
     * smaller of the two remaining byte counts is copied.
     */
    private static NativeImage[] deepCloneMipData(final NativeImage[] source) {
        final NativeImage[] result = new NativeImage[source.length];
        for (int i = 0; i < source.length; i++) {
            final NativeImage src = source[i];
            if (src == null) {
                result[i] = null;
            } else {
                final NativeImage copy = new NativeImage(src.format(), src.getWidth(), src.getHeight(), false);
                final ByteBuffer srcBuf = src.getPixelBytes();
                final ByteBuffer dstBuf = copy.getPixelBytes();
                final int size = Math.min(srcBuf.remaining(), dstBuf.remaining());
                final byte[] buf = new byte[size];
                srcBuf.get(0, buf, 0, size);
                dstBuf.put(0, buf, 0, size);
                result[i] = copy;
            }
        }
        return result;
    }

    /**
     * Permutes pixel data among the given sprites in place, without touching the GPU texture; the
     * map's keys and sprite objects stay as they were. Does nothing when atlas randomizing is off,
     * the atlas is out of scope, or fewer than two sprites remain once the missing texture is
     * removed.
     */
    public static void shuffleRegions(final Map<Identifier, TextureAtlasSprite> regions, final Identifier atlasLocation) {
        if (!SeedManager.shouldRandomize(SeedManager.RandomizerType.ATLAS)) return;
        if (!SeedManager.isAtlasInScope(atlasLocation)) return;
        if (regions == null || regions.size() < 2) return;

        final Identifier missingLocation = MissingTextureAtlasSprite.getLocation();
        final ArrayList<Map.Entry<Identifier, TextureAtlasSprite>> entries =
                new ArrayList<>(regions.entrySet());
        // Filtered by map key here, whereas rehash filters by the sprite's content name.
        entries.removeIf(e -> e.getKey().equals(missingLocation));

        if (entries.size() < 2) return;

        final int n = entries.size();

        final ArrayList<TextureAtlasSprite> sprites = new ArrayList<>(n);
        for (final Map.Entry<Identifier, TextureAtlasSprite> entry : entries) {
            sprites.add(entry.getValue());
        }

        // maxMip is a count of levels, the length of the longest mip array seen, so the loop below
        // runs while level < maxMip; sprites with a null array add nothing.
        int maxMip = 0;
        final NativeImage[][] current = new NativeImage[n][];
        for (int i = 0; i < n; i++) {
            current[i] = getByMipLevel(sprites.get(i));
            if (current[i] != null && current[i].length > maxMip) {
                maxMip = current[i].length;
            }
        }

        // Same salt as applyShuffle, so both draw from a fork named by the same identifier for a
        // given atlas.
        final RandomSource random = SeedManager.getForked(
                Identifier.fromNamespaceAndPath("galvivo_randomizer", SALT_PREFIX + atlasLocation.getPath().replace('/', '_')),
                SeedManager.RandomizerType.ATLAS
        );

        // Groups and permutations are fixed from level 0 and reused at every level, so a sprite's
        // whole mip chain moves to the same target; a sprite with no level 0 image is in no group
        // and keeps its pixels at all levels.
        final Map<String, List<Integer>> level0Groups = groupSpritesByDimensions(current, 0, sprites);
        final Map<String, int[]> groupPermutations = generateGroupPermutations(level0Groups, random);

        for (int level = 0; level < maxMip; level++) {
            applyGroupPermutations(current, level, sprites, level0Groups, groupPermutations);
        }
    }

    /**
     * Re-applies the current settings to every atlas the texture manager holds. Atlases out of
     * scope or with randomizing off get their saved pixels back, the others are restored and
     * reshuffled, and both paths rebuild the GPU texture. Atlases with fewer than two non-missing
     * sprites are skipped untouched.
     */
    public static void rehash() {
        if (originalRegions.isEmpty()) return;

        final Minecraft mc = Minecraft.getInstance();
        final Map<Identifier, AbstractTexture> byPath =
                ((TextureManagerAccessor) mc.getTextureManager()).getByPath();

        boolean itemsAtlasModified = false;

        for (final Map.Entry<Identifier, AbstractTexture> entry : byPath.entrySet()) {
            if (!(entry.getValue() instanceof TextureAtlas atlas)) continue;

            final Identifier atlasLocation = ((TextureAtlasAccessor) atlas).getLocation();
            if (atlasLocation == null) continue;

            final Map<Identifier, TextureAtlasSprite> texturesByName = getTexturesByName(atlas);
            if (texturesByName == null || texturesByName.size() < 2) continue;

            final ArrayList<TextureAtlasSprite> sprites =
                    new ArrayList<>(texturesByName.values().stream()
                            .filter(s -> !s.contents().name().equals(MissingTextureAtlasSprite.getLocation()))
                            .toList());

            if (sprites.size() < 2) continue;

            if (!SeedManager.shouldRandomize(SeedManager.RandomizerType.ATLAS) || !SeedManager.isAtlasInScope(atlasLocation)) {
                forceRestore(atlas, atlasLocation);
            } else {
                applyShuffle(atlas, atlasLocation, sprites);
            }

            // Set for the items atlas whichever path ran, so the GUI's item atlas is dropped once
            // after the loop.
            if (atlasLocation.equals(TextureAtlas.LOCATION_ITEMS)) {
                itemsAtlasModified = true;
            }
        }

        if (itemsAtlasModified) {
            invalidateGuiItemAtlas(mc);
        }
    }


    /**
     * Closes the GUI renderer's item atlas and clears the reference. A failure in close is ignored
     * so the field is still cleared; a null game renderer or GUI renderer leaves nothing to clear.
     */
    private static void invalidateGuiItemAtlas(final Minecraft mc) {
        final GameRenderer gameRenderer = mc.gameRenderer;
        if (gameRenderer == null) return;

        final GuiRenderer guiRenderer = ((GameRendererAccessor) gameRenderer).getGuiRenderer();
        if (guiRenderer == null) return;

        final GuiItemAtlas oldAtlas = ((GuiRendererAccessor) guiRenderer).getItemAtlas();
        if (oldAtlas != null) {
            try {
                oldAtlas.close();
            } catch (Exception e) {
            }
        }
        ((GuiRendererAccessor) guiRenderer).setItemAtlas(null);
    }

    /**
     * Keys are "WxH" strings, such as "16x16", in first-seen order; with Same-Size Only off, every
     * sprite falls under the one key "all". Sprites with no image at this level are left out, so
     * they are never shuffled.
     */
    private static Map<String, List<Integer>> groupSpritesByDimensions(
            final NativeImage[][] current, final int level, final List<TextureAtlasSprite> sprites) {

        // One key per sprite index, null where the sprite has no image at this level.
        final String[] dims = new String[sprites.size()];
        for (int i = 0; i < sprites.size(); i++) {
            if (current[i] != null && level < current[i].length && current[i][level] != null) {
                dims[i] = !SeedManager.isAtlasSameSizeOnly() ? "all"
                        : current[i][level].getWidth() + "x" + current[i][level].getHeight();
            }
        }
        final Map<String, List<Integer>> groups = new LinkedHashMap<>();
        for (int i = 0; i < sprites.size(); i++) {
            if (dims[i] != null) {
                groups.computeIfAbsent(dims[i], k -> new ArrayList<>()).add(i);
            }
        }
        return groups;
    }

    private static Map<String, int[]> generateGroupPermutations(
            final Map<String, List<Integer>> level0Groups, final RandomSource random) {
        final Map<String, int[]> result = new LinkedHashMap<>();
        // Groups are visited in insertion order and each one consumes draws from the shared random
        // in turn, so the split of draws among groups depends on that order.
        for (final Map.Entry<String, List<Integer>> group : level0Groups.entrySet()) {
            final List<Integer> indices = group.getValue();
            // A single-member group has nothing to swap and gets no entry; applyGroupPermutations
            // skips groups without one.
            if (indices.size() < 2) continue;

            final int m = indices.size();
            final int[] perm = new int[m];
            for (int i = 0; i < m; i++) perm[i] = i;

            // Fisher–Yates: position i swaps with a uniform j in [0, i]. For m = 3, draws of 1
            // then 0 turn [0,1,2] into [0,2,1] and then [2,0,1].
            for (int i = m - 1; i > 0; i--) {
                final int j = random.nextInt(i + 1);
                final int t = perm[i];
                perm[i] = perm[j];
                perm[j] = t;
            }

            // perm[k] is the group position whose image moves into position k.
            result.put(group.getKey(), perm);
        }
        return result;
    }

    private static void applyGroupPermutations(
            final NativeImage[][] current, final int level,
            final List<TextureAtlasSprite> sprites,
            final Map<String, List<Integer>> level0Groups,
            final Map<String, int[]> groupPermutations) {

        // A sprite with fewer mip levels than this level leaves a null slot here.
        final NativeImage[] levelImages = new NativeImage[sprites.size()];
        for (int i = 0; i < sprites.size(); i++) {
            if (current[i] != null && level < current[i].length) {
                levelImages[i] = current[i][level];
            }
        }

        for (final Map.Entry<String, List<Integer>> group : level0Groups.entrySet()) {
            final int[] targetToSource = groupPermutations.get(group.getKey());
            if (targetToSource == null) continue;
            final List<Integer> indices = group.getValue();
            // Group lists hold global sprite indices; the permutation works on positions within
            // the list.
            applyPermutation(levelImages, indices, targetToSource);
        }
    }

    /**
     * Moves pixels so that position k receives what position targetToSource[k] had. For [1,2,0],
     * slot 0's bytes are saved, slot 1 is copied into 0, slot 2 into 1, and the saved bytes go
     * into 2. Only pixel bytes move; the NativeImage objects stay with their sprites.
     */
    private static void applyPermutation(final NativeImage[] levelImages, final List<Integer> indices, final int[] targetToSource) {
        final boolean[] visited = new boolean[indices.size()];

        // Walk each permutation cycle in place, keeping the first image's pixels aside for the last slot
        for (int start = 0; start < indices.size(); start++) {
            // Fixed points and slots already written by an earlier cycle are skipped.
            if (visited[start] || targetToSource[start] == start) continue;

            final int globalStart = indices.get(start);
            final NativeImage startImage = levelImages[globalStart];
            // With no start image this walk is abandoned; the cycle's other members stay unvisited
            // and can each start a walk of their own.
            if (startImage == null) continue;

            // The first copy overwrites the start image, so its bytes are read out beforehand.
            final byte[] temp = readImageBytes(startImage);

            int prev = start;
            int curr = targetToSource[start];
            visited[prev] = true;

            while (curr != start) {
                final int globalCurr = indices.get(curr);
                final NativeImage srcImage = levelImages[globalCurr];
                // A source whose size differs from the start image is not copied, and the target
                // slot keeps its own pixels.
                if (srcImage != null && startImage.getWidth() == srcImage.getWidth() && startImage.getHeight() == srcImage.getHeight()) {
                    final int globalPrev = indices.get(prev);
                    copyNativeImage(srcImage, levelImages[globalPrev]);
                }
                visited[curr] = true;
                prev = curr;
                curr = targetToSource[curr];
            }

            final int globalPrev = indices.get(prev);
            final NativeImage finalDest = levelImages[globalPrev];
            // The saved start bytes go in only where the last slot matches the start image's size.
            if (finalDest != null && startImage.getWidth() == finalDest.getWidth() && startImage.getHeight() == finalDest.getHeight()) {
                writeImageBytes(finalDest, temp);
            }
        }
    }

    /**
     * Reads from index 0 with an absolute get, leaving the buffer's position unchanged.
     */
    private static byte[] readImageBytes(final NativeImage img) {
        final ByteBuffer buf = img.getPixelBytes();
        final byte[] data = new byte[buf.remaining()];
        buf.get(0, data, 0, data.length);
        return data;
    }

    /**
     * Copies nothing when the sizes differ; otherwise copies through a temporary array, up to the
     * smaller remaining byte count.
     */
    private static void copyNativeImage(final NativeImage from, final NativeImage to) {
        if (from.getWidth() == to.getWidth() && from.getHeight() == to.getHeight()) {
            final ByteBuffer fromBuf = from.getPixelBytes();
            final ByteBuffer toBuf = to.getPixelBytes();
            final int size = Math.min(fromBuf.remaining(), toBuf.remaining());
            final byte[] temp = new byte[size];
            fromBuf.get(0, temp, 0, size);
            toBuf.put(0, temp, 0, size);
        }
    }

    /**
     * Bytes beyond the buffer's remaining length are dropped.
     */
    private static void writeImageBytes(final NativeImage img, final byte[] data) {
        final ByteBuffer buf = img.getPixelBytes();
        buf.put(0, data, 0, Math.min(data.length, buf.remaining()));
    }

    /**
     * Each sprite first gets fresh clones of its saved pixels, so the shuffle starts from the
     * unshuffled state instead of permuting an already shuffled atlas. Sprites with no saved copy
     * keep their current pixels.
     */
    private static void applyShuffle(final TextureAtlas atlas, final Identifier atlasLocation,
                                     final List<TextureAtlasSprite> sprites) {
        for (final TextureAtlasSprite sprite : sprites) {
            final NativeImage[] original = originalPixelData.get(sprite.contents().name());
            if (original != null) {
                setByMipLevel(sprite, deepCloneMipData(original));
            }
        }

        // Uploads even when nothing can be swapped, so restored pixels still reach the GPU.
        if (sprites.size() < 2) {
            recreateAndUploadGpuTexture(atlas);
            return;
        }

        final int n = sprites.size();
        int maxMip = 0;
        final NativeImage[][] current = new NativeImage[n][];
        for (int i = 0; i < n; i++) {
            current[i] = getByMipLevel(sprites.get(i));
            if (current[i] != null && current[i].length > maxMip) {
                maxMip = current[i].length;
            }
        }

        final RandomSource random = SeedManager.getForked(
                Identifier.fromNamespaceAndPath("galvivo_randomizer", SALT_PREFIX + atlasLocation.getPath().replace('/', '_')),
                SeedManager.RandomizerType.ATLAS
        );

        // Same grouping and per-level application as shuffleRegions.
        final Map<String, List<Integer>> level0Groups = groupSpritesByDimensions(current, 0, sprites);
        final Map<String, int[]> groupPermutations = generateGroupPermutations(level0Groups, random);

        for (int level = 0; level < maxMip; level++) {
            applyGroupPermutations(current, level, sprites, level0Groups, groupPermutations);
        }

        // The changes above live only in CPU-side images until this rebuild uploads them.
        recreateAndUploadGpuTexture(atlas);
    }

    /**
     * Puts back saved pixels for the sprites recorded by saveOriginal for this atlas, then
     * rebuilds the GPU texture. When no sprite map was saved for this location it does nothing,
     * not even an upload.
     */
    private static void forceRestore(final TextureAtlas atlas, final Identifier atlasLocation) {
        final Map<Identifier, TextureAtlasSprite> originalMap = originalRegions.get(atlasLocation);
        if (originalMap == null) return;

        for (final TextureAtlasSprite sprite : originalMap.values()) {
            if (sprite.contents().name().equals(MissingTextureAtlasSprite.getLocation())) continue;
            final NativeImage[] original = originalPixelData.get(sprite.contents().name());
            if (original != null) {
                setByMipLevel(sprite, deepCloneMipData(original));
            }
        }

        recreateAndUploadGpuTexture(atlas);
    }

    /**
     * Builds a GPU texture of the atlas's size with maxMip + 1 levels, one full view and one view
     * per level, swaps them into the atlas and only then closes the old ones. If creation throws,
     * the atlas keeps its old texture; if the swap or close throws, the new objects are closed and
     * the upload is skipped.
     */
    private static void recreateAndUploadGpuTexture(final TextureAtlas atlas) {
        final Identifier atlasLocation = ((TextureAtlasAccessor) atlas).getLocation();

        final int maxMip = getMaxMipLevel(atlas);
        final int width = ((TextureAtlasAccessor) atlas).getWidth();
        final int height = ((TextureAtlasAccessor) atlas).getHeight();

        // A zero or negative size returns here, which also skips the animated-sprite rebuild.
        if (width <= 0 || height <= 0) return;

        final GpuDevice device = RenderSystem.getDevice();

        final GpuTexture newTexture;
        try {
            newTexture = device.createTexture(
                    atlasLocation::toString, 15,
                    GpuFormat.RGBA8_UNORM, width, height, 1, maxMip + 1
            );
        } catch (Exception e) {
            return;
        }

        final GpuTextureView newTextureView = device.createTextureView(newTexture);

        final GpuTextureView[] newMipViews = new GpuTextureView[maxMip + 1];
        for (int level = 0; level <= maxMip; level++) {
            newMipViews[level] = device.createTextureView(newTexture, level, 1);
        }

        // Old handles are captured before the setters replace them, so they can be closed after
        // the swap.
        final GpuTexture oldTexture = getTexture(atlas);
        final GpuTextureView oldTextureView = ((AbstractTextureAccessor) atlas).getTextureView();
        final GpuTextureView[] oldMipViews = ((TextureAtlasAccessor) atlas).getMipViews();

        try {
            ((AbstractTextureAccessor) atlas).setTexture(newTexture);
            ((AbstractTextureAccessor) atlas).setTextureView(newTextureView);
            ((TextureAtlasAccessor) atlas).setMipViews(newMipViews);

            if (oldTexture != null) oldTexture.close();
            if (oldTextureView != null) oldTextureView.close();
            if (oldMipViews != null) {
                for (GpuTextureView v : oldMipViews) {
                    if (v != null) v.close();
                }
            }
        } catch (Exception e) {
            try { newTexture.close(); } catch (Exception ignored) {}
            try { newTextureView.close(); } catch (Exception ignored) {}
            for (GpuTextureView v : newMipViews) {
                if (v != null) v.close();
            }
            return;
        }

        // Reached only after a successful swap; animation buffers are rebuilt first, then the
        // atlas's initial-contents upload runs against the new texture.
        reuploadAnimatedSprites(atlas);
        ((TextureAtlasAccessor) atlas).invokeUploadInitialContents();
    }

    /**
     * Replaces the atlas's animation states and sprite UBO buffer with new ones built from the
     * current sprites. Old states that are AutoCloseable, and the old buffer, are closed before
     * anything new is made.
     */
    private static void reuploadAnimatedSprites(final TextureAtlas atlas) {
        final TextureAtlasAccessor atlasAcc = (TextureAtlasAccessor) atlas;
        final List<TextureAtlasSprite> sprites = atlasAcc.getSprites();
        final List<TextureAtlasSprite> animatedSprites = sprites.stream()
                .filter(TextureAtlasSprite::isAnimated)
                .toList();

        // With no animated sprites, the existing states and buffer are left in place.
        if (animatedSprites.isEmpty()) return;

        final List<?> oldStates = atlasAcc.getAnimatedTexturesStates();
        if (oldStates != null) {
            for (final Object state : oldStates) {
                if (state instanceof AutoCloseable c) {
                    try { c.close(); } catch (Exception ignored) {}
                }
            }
        }

        final GpuBuffer oldUbos = atlasAcc.getSpriteUbos();
        if (oldUbos != null) {
            oldUbos.close();
        }

        final GpuDevice device = RenderSystem.getDevice();
        final int mipLevelCount = atlasAcc.getMipLevelCount();
        final int maxMipLevel = atlasAcc.getMaxMipLevel();
        final int atlasWidth = atlasAcc.getWidth();
        final int atlasHeight = atlasAcc.getHeight();
        final Identifier location = atlasAcc.getLocation();

        // Only sprites whose mip array exists and has no null level get a UBO block and a state;
        // the block index counts these sprites only.
        final List<TextureAtlasSprite> validAnimated = animatedSprites.stream()
                .filter(s -> {
                    final NativeImage[] mipData = getByMipLevel(s);
                    if (mipData == null) return false;
                    for (final NativeImage img : mipData) {
                        if (img == null) return false;
                    }
                    return true;
                })
                .toList();

        if (validAnimated.isEmpty()) return;

        // Each per-level slot is rounded up to the device's uniform offset alignment so every
        // slice starts aligned. With, say, 80 bytes, an alignment of 256 and 5 levels, a slot is
        // 256 bytes, a block 1280, and the third sprite's block starts at 2560.
        final int spriteUboSize = Mth.roundToward(SpriteContents.UBO_SIZE, device.getDeviceInfo().limits().minUniformOffsetAlignment());
        final int uboBlockSize = spriteUboSize * mipLevelCount;
        final ByteBuffer uboBuffer = MemoryUtil.memAlloc(validAnimated.size() * uboBlockSize);

        int animationIndex = 0;
        for (final TextureAtlasSprite sprite : validAnimated) {
            // Sprite i writes its block at i * uboBlockSize, the same offset its slice uses below.
            sprite.uploadSpriteUbo(uboBuffer, animationIndex * uboBlockSize, maxMipLevel, atlasWidth, atlasHeight, spriteUboSize);
            animationIndex++;
        }

        final GpuBuffer spriteUbos =
                device.createBuffer(() -> location + " sprite UBOs", 128, uboBuffer);

        animationIndex = 0;
        final List<SpriteContents.AnimationState> newStates = new ArrayList<>();
        for (TextureAtlasSprite sprite : validAnimated) {
            final SpriteContents.AnimationState state = sprite.createAnimationState(
                    spriteUbos.slice(animationIndex * uboBlockSize, uboBlockSize), spriteUboSize
            );
            animationIndex++;
            // Null states are dropped, though their blocks still take space in the buffer.
            if (state != null) newStates.add(state);
        }

        atlasAcc.setSpriteUbos(spriteUbos);
        atlasAcc.setAnimatedTexturesStates(newStates);

        // Memory from memAlloc is native and not garbage-collected, so it is freed by hand.
        MemoryUtil.memFree(uboBuffer);
    }

    /**
     * Closes and clears the saved originals. Until saveOriginal runs again, rehash returns
     * immediately and forceRestore has nothing to restore.
     */
    public static void resetBackup() {
        // Images are closed before the maps are cleared, since after clearing nothing refers to
        // them.
        originalPixelData.values().forEach(TextureAtlasRandomizer::closeMipData);
        originalRegions.clear();
        originalPixelData.clear();
    }

    /**
     * Indexed by mip level; the array or any entry may be null, and callers check both.
     */
    private static NativeImage[] getByMipLevel(final TextureAtlasSprite sprite) {
        return ((SpriteContentsAccessor) sprite.contents()).getByMipLevel();
    }

    /** The images that the sprite held until now are closed, since nothing else holds them. */
    private static void setByMipLevel(final TextureAtlasSprite sprite, final NativeImage[] data) {
        closeMipData(getByMipLevel(sprite));
        ((SpriteContentsAccessor) sprite.contents()).setByMipLevel(data);
    }

    private static void closeMipData(final NativeImage[] images) {
        if (images == null) return;
        for (final NativeImage image : images) {
            if (image != null) image.close();
        }
    }

    private static GpuTexture getTexture(final TextureAtlas atlas) {
        return ((AbstractTextureAccessor) atlas).getTexture();
    }

    private static Map<Identifier, TextureAtlasSprite> getTexturesByName(final TextureAtlas atlas) {
        return ((TextureAtlasAccessor) atlas).getTexturesByName();
    }

    /**
     * A level index, not a count: the atlas has this value plus one levels.
     */
    private static int getMaxMipLevel(final TextureAtlas atlas) {
        return ((TextureAtlasAccessor) atlas).getMaxMipLevel();
    }
}
