// Stand-in for Minecraft's GuiItemAtlas: item images drawn for the GUI; nothing is drawn here, so it holds none.
package net.minecraft.client.gui.render;

public class GuiItemAtlas implements AutoCloseable {

    @Override
    public void close() {
    }
}
