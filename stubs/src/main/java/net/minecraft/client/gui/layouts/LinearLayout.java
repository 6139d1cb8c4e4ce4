// Stand-in for Minecraft's LinearLayout: children in one column or one row.
package net.minecraft.client.gui.layouts;

public class LinearLayout extends AbstractLayout {

    private final boolean vertical;

    private LinearLayout(boolean vertical) {
        this.vertical = vertical;
    }

    public static LinearLayout vertical() {
        return new LinearLayout(true);
    }

    public static LinearLayout horizontal() {
        return new LinearLayout(false);
    }

    public LinearLayout spacing(int spacing) {
        if (vertical) rowSpacing = spacing;
        else columnSpacing = spacing;
        return this;
    }

    public <T extends LayoutElement> T addChild(T child) {
        return add(child, 1, vertical ? 1 : Integer.MAX_VALUE);
    }
}
