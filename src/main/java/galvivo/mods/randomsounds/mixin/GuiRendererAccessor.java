/*
 * Reads and replaces the GuiRenderer's itemAtlas field. Together with GameRendererAccessor, it
 * reaches the GUI item atlas starting from the game renderer.
 */
package galvivo.mods.randomsounds.mixin;

import net.minecraft.client.gui.render.GuiItemAtlas;
import net.minecraft.client.gui.render.GuiRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(GuiRenderer.class)
public interface GuiRendererAccessor {

    @Accessor("itemAtlas")
    GuiItemAtlas getItemAtlas();

    @Accessor("itemAtlas")
    void setItemAtlas(GuiItemAtlas itemAtlas);
}
