// Stand-in for Minecraft's Language: the one in force, through which translatable text resolves.
package net.minecraft.locale;

public abstract class Language {

    /**
     * Until inject is called, every key gives its fallback; Minecraft's default loads its bundled
     * English file.
     */
    private static volatile Language instance = new Language() {
        @Override
        public String getOrDefault(String key, String fallback) {
            return fallback;
        }
    };

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    public abstract String getOrDefault(String key, String fallback);
}
