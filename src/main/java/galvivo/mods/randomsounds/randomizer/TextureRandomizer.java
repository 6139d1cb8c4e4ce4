/*
 * Shuffles which loaded texture the client's texture manager returns for each texture identifier,
 * by rewriting the manager's identifier-to-texture map in place. rebuild first registers and loads
 * every unloaded non-atlas .png, so it joins the pool, while rehash shuffles only what is already
 * loaded. Both share one static backup of the unshuffled map: they write it back before shuffling,
 * take a fresh copy, then shuffle. An OFF scope writes the backup back and drops it. resetBackup
 * forgets the backup, so the next shuffle starts from whatever the map holds at that time.
 */
package galvivo.mods.randomsounds.randomizer;

import galvivo.mods.randomsounds.config.ShuffleScope;
import galvivo.mods.randomsounds.mixin.TextureManagerAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.ReloadableTexture;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;

public class TextureRandomizer {

    /**
     * Unshuffled map shared by rebuild and rehash; null means no shuffle is applied or the backup
     * was reset.
     */
    private static Map<Identifier, AbstractTexture> textureBackup = null;

    public static void rebuild(TextureManager textureManager, ResourceManager resourceManager) {
        Map<Identifier, AbstractTexture> byPath = ((TextureManagerAccessor) textureManager).getByPath();
        // A null or empty map leaves both the textures and the backup untouched, even when the
        // scope is OFF.
        if (byPath == null || byPath.isEmpty()) return;

        ShuffleScope scope = SeedManager.getShuffleScope(SeedManager.RandomizerType.TEXTURES);
        if (scope == ShuffleScope.OFF) {
            if (textureBackup != null) {
                byPath.putAll(textureBackup);
                textureBackup = null;
            }
            return;
        }

        // Register every .png texture that is not loaded yet, skipping atlas textures,
        // so that it takes part in the shuffle.
        Map<Identifier, Resource> allTextures = resourceManager.listResources(
            "textures", id -> id.getPath().endsWith(".png"));

        for (Identifier id : allTextures.keySet()) {
            if (byPath.containsKey(id)) continue;
            if (id.getPath().startsWith("textures/atlas/")) continue;
            try {
                // A texture that fails to load is skipped, so one bad file does not stop the loop.
                textureManager.registerAndLoad(id, new SimpleTexture(id));
            } catch (Exception ignored) {}
        }

        // As in rehash, an earlier shuffle is undone first, so shuffles do not compound. The backup
        // is taken after registration, so the textures added above are restored too.
        if (textureBackup != null) byPath.putAll(textureBackup);
        textureBackup = new HashMap<>(byPath);
        shuffleByPath(byPath, scope);
    }

    /**
     * After this, the next rebuild or rehash treats the live map, possibly still shuffled, as the
     * original.
     */
    public static void resetBackup() {
        textureBackup = null;
    }

    public static void rehash(TextureManager textureManager) {
        Map<Identifier, AbstractTexture> byPath = ((TextureManagerAccessor) textureManager).getByPath();
        if (byPath == null || byPath.isEmpty()) return;

        ShuffleScope scope = SeedManager.getShuffleScope(SeedManager.RandomizerType.TEXTURES);
        if (scope == ShuffleScope.OFF) {
            if (textureBackup != null) {
                byPath.putAll(textureBackup);
                textureBackup = null;
            }
            return;
        }

        // Restore backup first to get a clean base before applying new shuffle
        if (textureBackup != null) {
            byPath.putAll(textureBackup);
        }
        // Always create a modifiable backup from the current byPath
        textureBackup = new HashMap<>(byPath);
        shuffleByPath(byPath, scope);
    }

    /**
     * Only the keys move: each group's textures get a permutation of that group's own keys. For a
     * group [a, b, c] shuffled to [c, a, b], a's texture is stored under c, b's under a, and c's
     * under b.
     */
    private static void shuffleByPath(Map<Identifier, AbstractTexture> byPath, ShuffleScope scope) {
        // Group texture IDs by the scope's group key
        Map<String, List<Identifier>> groups = new HashMap<>();
        for (Map.Entry<Identifier, AbstractTexture> entry : byPath.entrySet()) {
            AbstractTexture tex = entry.getValue();
            // Skip atlas textures and anything that cannot be reloaded
            if (tex instanceof TextureAtlas) continue;
            // Atlas and non-reloadable textures stay under their own key.
            if (!(tex instanceof ReloadableTexture)) continue;
            Identifier id = entry.getKey();
            groups.computeIfAbsent(groupKey(id, scope), k -> new ArrayList<>()).add(id);
        }

        Map<Identifier, Identifier> shuffleMapping = new HashMap<>();
        for (Map.Entry<String, List<Identifier>> group : groups.entrySet()) {
            List<Identifier> keys = group.getValue();
            if (keys.size() < 2) continue;

            List<Identifier> shuffledKeys = new ArrayList<>(keys);
            // Each group forks its own random source, named after its group key.
            RandomSource random = SeedManager.getForked(
                Identifier.fromNamespaceAndPath("galvivo_randomizer", "texture_" + group.getKey()),
                SeedManager.RandomizerType.TEXTURES);

            // Fisher–Yates shuffle: walking i down from the last index, each slot swaps with a j
            // drawn from 0 to i inclusive.
            for (int i = shuffledKeys.size() - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                Identifier temp = shuffledKeys.get(i);
                shuffledKeys.set(i, shuffledKeys.get(j));
                shuffledKeys.set(j, temp);
            }

            for (int i = 0; i < keys.size(); i++) {
                shuffleMapping.put(keys.get(i), shuffledKeys.get(i));
            }
        }

        // newByPath has the same keys as byPath, since the mapping only permutes keys within a
        // group. It is built apart, because writing into byPath while iterating it would overwrite
        // entries not yet read.
        Map<Identifier, AbstractTexture> newByPath = new HashMap<>();
        for (Map.Entry<Identifier, AbstractTexture> entry : byPath.entrySet()) {
            Identifier shuffled = shuffleMapping.get(entry.getKey());
            Identifier targetKey = (shuffled != null) ? shuffled : entry.getKey();
            newByPath.put(targetKey, entry.getValue());
        }
        byPath.clear();
        byPath.putAll(newByPath);
    }

    /**
     * For "minecraft:textures/block/stone.png", PER_CATEGORY gives "block" and PER_NAMESPACE gives
     * "minecraft". A path with no folder after "textures/" gives "other". Any other scope gives
     * "global".
     */
    private static String groupKey(Identifier id, ShuffleScope scope) {
        return switch (scope) {
            case PER_NAMESPACE -> id.getNamespace();
            case PER_CATEGORY -> {
                String path = id.getPath();
                if (path.startsWith("textures/")) path = path.substring("textures/".length());
                int slash = path.indexOf('/');
                yield slash >= 0 ? path.substring(0, slash) : "other";
            }
            default -> "global";
        };
    }
}
