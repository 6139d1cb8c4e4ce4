// Stand-in for Minecraft's ScrollableLayout: shows a layout in at most the given height.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.layouts.Layout;

public class ScrollableLayout implements Layout {

    private final Layout content;
    private final int maxHeight;

    public ScrollableLayout(Minecraft minecraft, Layout content, int maxHeight) {
        this.content = content;
        this.maxHeight = maxHeight;
    }

    @Override
    public void arrangeElements() {
        content.arrangeElements();
    }

    @Override
    public void setPosition(int x, int y) {
        content.setPosition(x, y);
    }

    @Override
    public int getWidth() {
        return content.getWidth();
    }

    @Override
    public int getHeight() {
        return Math.min(maxHeight, content.getHeight());
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        // Passes the content's widgets on with no scrolling container, as Minecraft's has, so
        // nothing scrolls.
        content.visitWidgets(visitor);
    }
}
