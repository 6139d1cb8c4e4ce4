// Stand-in client: does the game's part and no more. It starts the game over the sample resources, runs the
// mods' client entrypoints and the first resource load, then reads commands from standard input and prints
// each result.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTexture;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.SpriteLoader;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

public final class Main {

    private final Minecraft minecraft;

    public Main(Path gameDir, Path assets) {
        FabricLoader.getInstance().setGameDir(gameDir);
        minecraft = new Minecraft(assets);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        minecraft.reloadResourcePacks();
        // The first frames draw the GUI and entity textures, which loads them.
        for (String folder : List.of("textures/gui", "textures/entity")) {
            minecraft.getResourceManager().listResources(folder, id -> id.getPath().endsWith(".png"))
                    .keySet().forEach(minecraft.getTextureManager()::getTexture);
        }
    }

    public static void main(String[] args) throws IOException {
        Main game = new Main(Path.of(option(args, "--gameDir", "run")), Path.of(option(args, "--assetsDir", "stubs/assets")));
        System.out.println("Game started. Commands: config, press N, type N TEXT, esc, resize W H, reload, show, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Where the game runs its render loop, this runs each input line as one command until quit
        // or the end of input, and prints a RuntimeException instead of stopping.
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                System.out.println(game.run(line));
            } catch (RuntimeException e) {
                System.out.println("Cannot do that: " + e);
            }
        }
    }

    /**
     * Only the form --name value is found here; the game's option parser also takes --name=value,
     * which here gives the fallback.
     */
    private static String option(String[] args, String name, String fallback) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals(name)) return args[i + 1];
        }
        return fallback;
    }

    /** Runs one command and gives what it prints. */
    public String run(String command) {
        String[] words = command.trim().split(" ", 3);
        Screen screen = minecraft.gui.getScreen();
        if (screen == null && List.of("press", "type", "esc").contains(words[0])) return screen();
        switch (words[0]) {
            case "config" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    // Mod Menu opens the one mod picked from its list; this opens each mod's
                    // screen in turn, each with the old screen as parent, so the last one found
                    // stays open.
                    minecraft.gui.setScreen(api.getModConfigScreenFactory().create(screen));
                }
            }
            case "press" -> ((AbstractButton) widget(screen, words[1])).onPress();
            case "type" -> ((EditBox) widget(screen, words[1])).setValue(words.length > 2 ? words[2] : "");
            case "esc" -> screen.keyPressed(Screen.KEY_ESCAPE);
            case "resize" -> minecraft.gui.resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "reload" -> {
                minecraft.reloadResourcePacks();
                return "Resources reloaded.";
            }
            case "show" -> {
                return show();
            }
            default -> {
                return "Unknown command: " + words[0];
            }
        }
        return screen();
    }

    private static AbstractWidget widget(Screen screen, String number) {
        return screen.children().get(Integer.parseInt(number) - 1);
    }

    /** The open screen, one numbered line a widget, with its kind, text and state. */
    private String screen() {
        Screen screen = minecraft.gui.getScreen();
        if (screen == null) return "No screen is open.";
        StringBuilder out = new StringBuilder("Screen: " + screen.getTitle().getString());
        List<AbstractWidget> widgets = screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            out.append(String.format("%n%2d %s: %s", i + 1, widget.getClass().getSimpleName(),
                    widget.getMessage().getString().replaceAll("§.", "")));
            if (widget instanceof Checkbox checkbox) out.append(checkbox.selected() ? " [x]" : " [ ]");
            if (widget instanceof EditBox editBox) out.append('"').append(editBox.getValue()).append('"');
        }
        return out.toString();
    }

    /**
     * What a player would see: each texture outside the atlases with the file whose pixels now stand there,
     * each atlas sprite with the sprite whose pixels now stand at its place, and each translation with its text.
     */
    private String show() {
        Map<Identifier, NativeImage> files = new LinkedHashMap<>();
        for (Map.Entry<Identifier, Resource> file
                : minecraft.getResourceManager().listResources("textures", id -> id.getPath().endsWith(".png")).entrySet()) {
            try (InputStream in = file.getValue().open()) {
                files.put(file.getKey(), NativeImage.read(in));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        StringBuilder out = new StringBuilder("Textures:");
        StringBuilder atlases = new StringBuilder();
        minecraft.getTextureManager().getTextures().entrySet().stream()
                .sorted(Comparator.comparing(entry -> entry.getKey().toString()))
                .forEach(entry -> {
                    GpuTexture gpu = entry.getValue().getTexture();
                    if (entry.getValue() instanceof TextureAtlas atlas) {
                        atlases.append("\nAtlas ").append(entry.getKey()).append(':');
                        for (TextureAtlasSprite sprite : atlas.getTextures().values()) {
                            int width = sprite.contents().width();
                            int height = sprite.contents().height();
                            Identifier file = source(files, gpu.read(0, sprite.getX(), sprite.getY(), width, height), width, height);
                            atlases.append("\n  ").append(sprite.contents().name()).append(" <- ").append(file == null ? "(none)"
                                    : SpriteLoader.spriteName(file));
                        }
                    } else {
                        Identifier file = source(files, gpu.read(0, 0, 0, gpu.getWidth(0), gpu.getHeight(0)),
                                gpu.getWidth(0), gpu.getHeight(0));
                        out.append("\n  ").append(entry.getKey()).append(" <- ").append(file == null ? "(none)" : file);
                    }
                });
        out.append(atlases).append("\nTranslations:");
        for (String key : ClientLanguage.read(minecraft.getResourceManager()).keySet()) {
            out.append("\n  ").append(key).append(" = ").append(Language.getInstance().getOrDefault(key, key));
        }
        return out.toString();
    }

    /** The file whose top-left width x height pixels these are (the first frame, for an animated sprite), or null. */
    private static Identifier source(Map<Identifier, NativeImage> files, byte[] pixels, int width, int height) {
        for (Map.Entry<Identifier, NativeImage> file : files.entrySet()) {
            NativeImage image = file.getValue();
            if (image.getWidth() == width && image.getHeight() >= height
                    && image.getPixelBytes().slice(0, pixels.length).equals(ByteBuffer.wrap(pixels))) {
                return file.getKey();
            }
        }
        return null;
    }
}
