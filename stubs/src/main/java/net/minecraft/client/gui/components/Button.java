// Stand-in for Minecraft's Button: calls its action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractButton {

    public interface OnPress {
        void onPress(Button button);
    }

    private final OnPress onPress;

    private Button(int width, int height, Component message, OnPress onPress) {
        super(0, 0, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void onPress() {
        onPress.onPress(this);
    }

    public static class Builder {

        private final Component message;
        private final OnPress onPress;
        private int width = 150;
        private int height = 20;
        private Tooltip tooltip;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder tooltip(Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Button build() {
            Button button = new Button(width, height, message, onPress);
            button.setTooltip(tooltip);
            return button;
        }
    }
}
