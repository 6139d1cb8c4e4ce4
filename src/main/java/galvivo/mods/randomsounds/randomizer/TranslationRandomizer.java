package galvivo.mods.randomsounds.randomizer;

import galvivo.mods.randomsounds.config.ShuffleScope;
import galvivo.mods.randomsounds.mixin.ClientLanguageAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

/**
 * Shuffles text between translation values while each key and every format specifier stays in
 * place, then installs the result as a new ClientLanguage.
 */
public final class TranslationRandomizer {

    /**
     * Unshuffled translations used as the base for every rehash; null means none have been
     * captured.
     */
    private static Map<String, String> originalStorage = null;

    private TranslationRandomizer() {}

    /** Shuffle translations and inject them into the game. Backs up originals for rehash. */
    public static void reload() {
        Language language = Language.getInstance();
        // Only a ClientLanguage exposes the storage map this class reads.
        if (!(language instanceof ClientLanguage clientLanguage)) return;

        ShuffleScope scope = SeedManager.getShuffleScope(SeedManager.RandomizerType.TRANSLATIONS);
        Map<String, String> storage = new HashMap<>(((ClientLanguageAccessor) clientLanguage).getStorage());

        // Not enough translations to shuffle meaningfully
        if (storage.size() < 2) return;

        if (scope == ShuffleScope.OFF) {
            // Nothing to shuffle — leave the language untouched.
            return;
        }

        // Back up original for rehash. Taken at every reload, since a reload brings freshly loaded
        // text, perhaps of another language.
        originalStorage = new HashMap<>(storage);

        // Shuffle and inject
        injectShuffledLanguage(storage, scope, clientLanguage);
    }

    /** Re-shuffle translations with the current seed. Uses backup if available. */
    public static void rehash() {
        Language language = Language.getInstance();
        if (!(language instanceof ClientLanguage clientLanguage)) return;

        ShuffleScope scope = SeedManager.getShuffleScope(SeedManager.RandomizerType.TRANSLATIONS);
        if (scope == ShuffleScope.OFF) {
            // Restore original if OFF on rehash
            if (originalStorage != null) {
                injectLanguage(originalStorage, clientLanguage);
                // Cleared so the next shuffle captures a fresh base.
                originalStorage = null;
            }
            return;
        }

        // Use backup as source; if no backup, use live storage
        Map<String, String> baseStorage = originalStorage;
        // Starting from the backup means repeated rehashes never feed shuffled text back in as
        // input.
        if (baseStorage == null) {
            baseStorage = new HashMap<>(((ClientLanguageAccessor) clientLanguage).getStorage());
            if (baseStorage.size() < 2) return;
            // Create backup now
            originalStorage = new HashMap<>(baseStorage);
        }

        injectShuffledLanguage(baseStorage, scope, clientLanguage);
    }

    private static void injectShuffledLanguage(Map<String, String> source, ShuffleScope scope, ClientLanguage current) {
        Map<String, String> shuffled = buildShuffled(source, scope);
        injectLanguage(shuffled, current);
    }

    private static void injectLanguage(Map<String, String> data, ClientLanguage current) {
        boolean rtl = ((ClientLanguageAccessor) current).getDefaultRightToLeft();
        // rtl is carried over from the current language. Map.copyOf makes an unmodifiable copy and
        // throws on null keys or values.
        ClientLanguage newLanguage = ClientLanguageAccessor.invokeConstructor(Map.copyOf(data), rtl);
        Language.inject(newLanguage);
    }

    // ── Internals ──────────────────────────────────────────────────────────────

    private static Map<String, String> buildShuffled(Map<String, String> source, ShuffleScope scope) {
        // Groups keep the order of the key-sorted stream, so group order and member order do not
        // depend on HashMap iteration.
        Map<String, List<Map.Entry<String, String>>> groups = new LinkedHashMap<>();
        source.entrySet().stream()
            .sorted(Map.Entry.comparingByKey())  // deterministic iteration order
            .forEach(entry ->
                groups.computeIfAbsent(groupKey(entry.getKey(), scope, entry.getValue()), ignored -> new ArrayList<>()).add(entry));

        Map<String, String> result = new LinkedHashMap<>(source.size());
        for (Map.Entry<String, List<Map.Entry<String, String>>> group : groups.entrySet()) {
            shuffleGroup(group.getKey(), group.getValue(), result);
        }
        return result;
    }

    private static void shuffleGroup(String groupKey, List<Map.Entry<String, String>> entries,
                                     Map<String, String> result) {
        // A lone translation has nothing to exchange with and is copied unchanged.
        if (entries.size() < 2) {
            for (Map.Entry<String, String> entry : entries) {
                result.put(entry.getKey(), entry.getValue());
            }
            return;
        }

        // Phase 1: Parse all values into text segments split by format specifiers.
        List<TranslationSegments> allSegments = new ArrayList<>();
        for (Map.Entry<String, String> entry : entries) {
            allSegments.add(parseTranslation(entry.getValue()));
        }

        // Phase 2: Shuffle individual text segments between translations that share
        // the same format specifier pattern.  Position-0 text never travels to a
        // position-1 specifier and vice-versa.
        shuffleTextSegments(allSegments);

        // Phase 3: Rebuild translation strings.
        for (int i = 0; i < entries.size(); i++) {
            // Keys are kept; only the value is rebuilt from the exchanged segments.
            result.put(entries.get(i).getKey(), rebuildTranslation(allSegments.get(i)));
        }
    }

    /** A translation broken into alternating text-segments and format-specifiers. */
    private record TranslationSegments(
            List<String> formatSpecifiers,   // e.g. ["%d", "%s"]
            List<String> textSegments) {}    // e.g. ["Health: ", " out of ", "."] — always |specifiers|+1 items

    /**
     * e.g. "Health: %d/%d" gives text ["Health: ", "/", ""] and specifiers ["%d", "%d"], while ""
     * gives text [""] and no specifiers. "%%" counts as a specifier, so a literal percent sign
     * never moves.
     */
    private static TranslationSegments parseTranslation(String value) {
        List<String> formatSpecifiers = new ArrayList<>();
        List<String> textSegments = new ArrayList<>();

        Matcher m = FORMAT_SPECIFIER.matcher(value);
        int lastEnd = 0;
        while (m.find()) {
            textSegments.add(value.substring(lastEnd, m.start()));
            formatSpecifiers.add(value.substring(m.start(), m.end()));
            lastEnd = m.end();
        }
        textSegments.add(value.substring(lastEnd));

        return new TranslationSegments(formatSpecifiers, textSegments);
    }

    private static void shuffleTextSegments(List<TranslationSegments> allSegments) {
        // Sub-group by exact format specifier pattern.  Translations in different
        // sub-groups hold incompatible % arguments and must not exchange text.
        Map<String, List<Integer>> groupsByFormat = new LinkedHashMap<>();
        for (int i = 0; i < allSegments.size(); i++) {
            // The key is the list's exact spelling, e.g. "[%d, %s]". So "%s" and "%1$s" fall in
            // different sub-groups even though groupKey signs both as "s".
            String key = allSegments.get(i).formatSpecifiers.toString();
            groupsByFormat.computeIfAbsent(key, k -> new ArrayList<>()).add(i);
        }

        RandomSource random = SeedManager.getForked(
            Identifier.fromNamespaceAndPath("galvivo_randomizer", "translation_shuffle"),
            SeedManager.RandomizerType.TRANSLATIONS);

        for (List<Integer> group : groupsByFormat.values()) {
            if (group.size() < 2) continue;

            // Equal specifier lists mean equal segment counts, so every pool ends up holding
            // exactly group.size() entries.
            int numSegments = allSegments.get(group.get(0)).textSegments.size();

            // Collect per-position segment pools across all translations in this group.
            List<List<String>> segmentPools = new ArrayList<>(numSegments);
            for (int s = 0; s < numSegments; s++) {
                segmentPools.add(new ArrayList<>());
            }
            for (int idx : group) {
                List<String> segs = allSegments.get(idx).textSegments;
                for (int s = 0; s < numSegments && s < segs.size(); s++) {
                    segmentPools.get(s).add(segs.get(s));
                }
            }

            // Shuffle each position pool independently — segment 0 still goes to
            // position 0, segment 1 still goes to position 1, etc.
            for (List<String> pool : segmentPools) {
                if (pool.size() < 2) continue;
                for (int i = pool.size() - 1; i > 0; i--) {
                    int j = random.nextInt(i + 1);
                    String tmp = pool.get(i);
                    pool.set(i, pool.get(j));
                    pool.set(j, tmp);
                }
            }

            // Reassign: each translation receives one segment from each pool,
            // cycling through the pool if it is smaller than the group.
            for (int gi = 0; gi < group.size(); gi++) {
                int idx = group.get(gi);
                List<String> newSegments = new ArrayList<>(numSegments);
                for (int s = 0; s < numSegments; s++) {
                    // Pools are shuffled independently, so a translation may take its first
                    // segment from one source and its second from another. e.g. "A %d B" and "C %d
                    // D" can become "C %d B".
                    newSegments.add(segmentPools.get(s).get(gi % segmentPools.get(s).size()));
                }
                allSegments.set(idx, new TranslationSegments(
                    allSegments.get(idx).formatSpecifiers, newSegments));
            }
        }
    }

    /**
     * Text and specifiers alternate and text always has one more item, so the output starts and
     * ends with text. e.g. ["Health: ", "/", ""] with ["%d", "%d"] rebuilds "Health: %d/%d".
     */
    private static String rebuildTranslation(TranslationSegments segments) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < segments.textSegments.size(); i++) {
            sb.append(segments.textSegments.get(i));
            if (i < segments.formatSpecifiers.size()) {
                sb.append(segments.formatSpecifiers.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * e.g. for "block.minecraft.stone", PER_NAMESPACE gives "minecraft" and PER_CATEGORY gives
     * "block"; a key without a dot is used whole. With no specifiers the result ends in "_",
     * e.g. "global_".
     */
    private static String groupKey(String key, ShuffleScope scope, String value) {
        String scopePart;
        if (scope == ShuffleScope.PER_CATEGORY) {
            int firstDot = key.indexOf('.');
            scopePart = firstDot >= 0 ? key.substring(0, firstDot) : key;
        } else if (scope == ShuffleScope.PER_NAMESPACE) {
            int firstDot = key.indexOf('.');
            if (firstDot >= 0) {
                int secondDot = key.indexOf('.', firstDot + 1);
                scopePart = secondDot >= 0 ? key.substring(firstDot + 1, secondDot) : key.substring(firstDot + 1);
            } else {
                scopePart = key;
            }
        } else {
            scopePart = "global";
        }

        // Append a format-specifier signature so that only translations with the
        // same sequence of %-conversions land in the same shuffle group.  "Health: %d"
        // and a value without specifiers stay in different groups, which means their
        // internal text segments are never exchanged.
        String formatSig = formatSignature(value);
        return scopePart + "_" + formatSig;
    }

    /** Matches Java-style format specifiers, including "%%". */
    private static final Pattern FORMAT_SPECIFIER =
        Pattern.compile("%(?:\\d+\\$)?[\\-#+ 0,(]*\\d*(?:\\.\\d*)?[bBhHsScCdDeEfFgGaAxtT%]");

    /**
     * @param value translation string to analyse
     * @return concatenation of all conversion chars, e.g. "sd" for "%s %d".
     */
    static String formatSignature(String value) {
        // The conversion character is the last one in each match. "%%" is left out so literal
        // percent signs do not split groups; e.g. "%1$s: %5.2f%%" gives "sf".
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT_SPECIFIER.matcher(value);
        while (m.find()) {
            char c = value.charAt(m.end() - 1);
            if (c != '%') sb.append(c);
        }
        return sb.toString();
    }
}
