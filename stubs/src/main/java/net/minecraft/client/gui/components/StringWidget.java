// Stand-in for Minecraft's StringWidget: a line of text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {

    /**
     * The font goes unused in this stub; Minecraft's widget keeps it to draw the text.
     */
    public StringWidget(int width, int height, Component message, Font font) {
        super(0, 0, width, height, message);
    }

    public StringWidget(Component message, Font font) {
        this(font.width(message), 9, message, font);
    }
}
