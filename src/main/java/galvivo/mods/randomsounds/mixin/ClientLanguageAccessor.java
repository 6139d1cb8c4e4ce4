/*
 * Reads a ClientLanguage's key-to-text map and its right-to-left flag, and builds new instances
 * through its constructor.
 */
package galvivo.mods.randomsounds.mixin;

import java.util.Map;

import net.minecraft.client.resources.language.ClientLanguage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ClientLanguage.class)
public interface ClientLanguageAccessor {

    @Accessor("storage")
    Map<String, String> getStorage();

    @Accessor("defaultRightToLeft")
    boolean getDefaultRightToLeft();

    @Invoker("<init>")
    static ClientLanguage invokeConstructor(Map<String, String> storage, boolean defaultRightToLeft) {
        // Mixin replaces this body with the constructor call, so the throw runs only if the mixin
        // was not applied.
        throw new AssertionError();
    }
}
