// Stand-in for Minecraft's GuiRenderer: holds the atlas of item images that GUI frames draw from.
package net.minecraft.client.gui.render;

public class GuiRenderer {

    /** The game makes it when a frame first draws items; the stand-in starts with one, as after that frame. */
    private GuiItemAtlas itemAtlas = new GuiItemAtlas();
}
