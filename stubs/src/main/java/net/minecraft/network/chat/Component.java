// Stand-in for Minecraft's Component: text that is literal or resolved through Language.getInstance().
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {

    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(() -> text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key) {
        return translatableWithFallback(key, key);
    }

    static MutableComponent translatableWithFallback(String key, String fallback) {
        return new MutableComponent(() -> Language.getInstance().getOrDefault(key, fallback));
    }
}
