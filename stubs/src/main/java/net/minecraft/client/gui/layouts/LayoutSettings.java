// Stand-in for Minecraft's LayoutSettings: how a child sits in its cell.
package net.minecraft.client.gui.layouts;

public class LayoutSettings {

    boolean centerHorizontally;
    boolean centerVertically;

    public LayoutSettings alignHorizontallyCenter() {
        centerHorizontally = true;
        return this;
    }

    public LayoutSettings alignVerticallyMiddle() {
        centerVertically = true;
        return this;
    }
}
