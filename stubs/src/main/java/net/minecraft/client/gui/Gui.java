// Stand-in for the part of the game that shows a screen: opens, closes and resizes it as the game does.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {

    private final Minecraft minecraft;
    private Screen screen;
    private int width = 427;
    private int height = 240;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Null closes the open screen. */
    public void setScreen(Screen screen) {
        // The old screen is dropped without removed(), which the game's setScreen calls first.
        this.screen = screen;
        if (screen != null) screen.init(minecraft, width, height);
    }

    public Screen getScreen() {
        return screen;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        if (screen != null) screen.resize(width, height);
    }
}
