// Stand-in for Minecraft's CommonComponents: the one shared text the mod uses.
package net.minecraft.network.chat;

public final class CommonComponents {

    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");
}
