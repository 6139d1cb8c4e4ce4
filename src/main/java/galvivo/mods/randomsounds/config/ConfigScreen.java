/*
 * Shows a settings screen for the randomizer domains (sounds, atlas sprites, textures, block and
 * item models, translations) and writes the result back to the stored config. The constructor
 * loads a ModConfig into initialConfig and copies it into editable fields. The widgets built in
 * init write each user change straight back into those fields through setter lambdas. Saving
 * builds a fresh ModConfig from the fields, stores it, re-initialises SeedManager, and passes the
 * set of domains that differ from initialConfig to RandomSounds.applyChanges. initialConfig stays
 * the baseline for change detection until an Apply & Reload overwrites it.
 */
package galvivo.mods.randomsounds.config;

import galvivo.mods.randomsounds.RandomSounds;
import galvivo.mods.randomsounds.randomizer.SeedManager;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ScrollableLayout;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.levelgen.RandomSupport;

public class ConfigScreen extends Screen {

    /**
     * The cycle-button value lists leave out OFF, because a domain being off is shown by its
     * checkbox; the scope field keeps a selectable value even while the checkbox is cleared.
     */
    private static final ShuffleScope[] SOUND_SCOPES = {
            ShuffleScope.GLOBAL, ShuffleScope.PER_CATEGORY, ShuffleScope.PER_NAMESPACE
    };

    private static final ShuffleScope[] TEXTURE_SCOPES = {
            ShuffleScope.GLOBAL, ShuffleScope.PER_CATEGORY, ShuffleScope.PER_NAMESPACE
    };

    /**
     * Block models, item models and text offer only two scopes, so their buttons cycle between
     * GLOBAL and PER_NAMESPACE alone.
     */
    private static final ShuffleScope[] BLOCK_MODEL_SCOPES = {
            ShuffleScope.GLOBAL, ShuffleScope.PER_NAMESPACE
    };

    private static final ShuffleScope[] ITEM_MODEL_SCOPES = {
            ShuffleScope.GLOBAL, ShuffleScope.PER_NAMESPACE
    };

    private static final ShuffleScope[] TRANSLATION_SCOPES = {
            ShuffleScope.GLOBAL, ShuffleScope.PER_NAMESPACE
    };

    private static final AtlasScope[] ATLAS_SCOPES = {
            AtlasScope.BLOCKS, AtlasScope.ITEMS, AtlasScope.PARTICLES, AtlasScope.ALL
    };

    /**
     * Each scope value's label key is this prefix plus the lower-cased enum name, for example
     * GLOBAL becomes "galvivo_randomizer.config.scope.global".
     */
    private static final String SCOPE_PREFIX = "galvivo_randomizer.config.scope.";
    /**
     * Label prefix for AtlasScope values, used the same way as SCOPE_PREFIX, so ALL is looked up
     * as "galvivo_randomizer.config.atlas_scope.all".
     */
    private static final String ATLAS_PREFIX = "galvivo_randomizer.config.atlas_scope.";

    private final Screen parent;

    /**
     * Snapshot of the config as loaded when the screen opened. isDirty and computeChangedDomains
     * compare the edit fields against it, and updateInitialConfig overwrites its fields in place
     * after each Apply & Reload.
     */
    private ModConfig initialConfig;

    /**
     * Layout objects are rebuilt on every init; colWidth is the width each section widget sizes
     * itself to.
     */
    private GridLayout layout;
    private ScrollableLayout bodyScroll;
    private int colWidth;

    /**
     * The seeds are edited as raw longs. textureSeed serves both the atlas and texture domains,
     * and modelSeed serves both block and item models.
     */
    private long soundSeed;
    private long textureSeed;
    private long modelSeed;
    private long translationSeed;

    /**
     * Each domain is held as an enabled flag plus a scope. save and updateInitialConfig fold the
     * pair back into one value, which is OFF whenever the flag is clear.
     */
    private boolean soundEnabled;
    private ShuffleScope soundScope;

    private boolean atlasEnabled;
    private AtlasScope atlasScope;
    private boolean textureEnabled;
    private ShuffleScope textureScope;

    private boolean blockModelEnabled;
    private ShuffleScope blockModelScope;
    private boolean itemModelEnabled;
    private ShuffleScope itemModelScope;

    private boolean translationEnabled;
    private ShuffleScope translationScope;

    private boolean atlasShuffleSameSizeOnly;

    private boolean soundShuffleAcrossTypes;

    /**
     * Splits each stored scope into flag and scope. For example, a loaded soundScope of OFF gives
     * soundEnabled false with soundScope GLOBAL (AtlasScope.ALL for the atlas), while
     * PER_NAMESPACE gives true with PER_NAMESPACE.
     */
    public ConfigScreen(Screen parent) {
        super(text("galvivo_randomizer.config.title"));
        this.parent = parent;
        this.initialConfig = ConfigStore.load();
        this.soundSeed = initialConfig.soundSeed;
        this.textureSeed = initialConfig.textureSeed;
        this.modelSeed = initialConfig.modelSeed;
        this.translationSeed = initialConfig.translationSeed;
        this.soundEnabled = initialConfig.soundScope != ShuffleScope.OFF;
        this.soundScope = soundEnabled ? initialConfig.soundScope : ShuffleScope.GLOBAL;
        this.atlasEnabled = initialConfig.atlasScope != AtlasScope.OFF;
        this.atlasScope = atlasEnabled ? initialConfig.atlasScope : AtlasScope.ALL;
        this.textureEnabled = initialConfig.textureScope != ShuffleScope.OFF;
        this.textureScope = textureEnabled ? initialConfig.textureScope : ShuffleScope.GLOBAL;
        this.blockModelEnabled = initialConfig.blockModelScope != ShuffleScope.OFF;
        this.blockModelScope = blockModelEnabled ? initialConfig.blockModelScope : ShuffleScope.GLOBAL;
        this.itemModelEnabled = initialConfig.itemModelScope != ShuffleScope.OFF;
        this.itemModelScope = itemModelEnabled ? initialConfig.itemModelScope : ShuffleScope.GLOBAL;
        this.translationEnabled = initialConfig.translationScope != ShuffleScope.OFF;
        this.translationScope = translationEnabled ? initialConfig.translationScope : ShuffleScope.GLOBAL;
        this.atlasShuffleSameSizeOnly = initialConfig.atlasShuffleSameSizeOnly;
        this.soundShuffleAcrossTypes = initialConfig.soundShuffleAcrossTypes;
    }

    @Override
    protected void init() {
        // Leaves 16 pixels on each side and a 10-pixel gap between the two columns; a screen width
        // of 400 gives availableWidth 368 and colWidth 179.
        int availableWidth = width - 32;
        colWidth = (availableWidth - 10) / 2;

        // A two-column grid: row one holds the two section columns, row two the full-width Save &
        // Close, and row three the two half-width buttons.
        layout = new GridLayout().columnSpacing(10).rowSpacing(6);
        layout.defaultCellSetting().alignHorizontallyCenter();
        GridLayout.RowHelper grid = layout.createRowHelper(2);

        // The left column stacks sounds over models, and the right column stacks textures over
        // translations.
        LinearLayout leftColumn = LinearLayout.vertical().spacing(8);
        leftColumn.addChild(buildSoundsSection());
        leftColumn.addChild(buildModelsSection());

        LinearLayout rightColumn = LinearLayout.vertical().spacing(8);
        rightColumn.addChild(buildTexturesSection());
        rightColumn.addChild(buildTranslationsSection());

        grid.addChild(leftColumn);
        grid.addChild(rightColumn);

        // Width of each of the two bottom buttons; with colWidth 179 this is (358 + 10 - 4) / 2 =
        // 182.
        int halfBtn = (colWidth * 2 + 10 - 4) / 2;

        // Spans both grid columns with width colWidth * 2 + 10, which is both columns plus the
        // column spacing. It saves and applies only when isDirty reports a difference, and it
        // always returns to the parent screen.
        grid.addChild(Button.builder(Component.literal("Save & Close"), btn -> {
            if (isDirty()) {
                save();
                // save has already stored the config and called SeedManager.init before
                // RandomSounds.applyChanges runs. The diff is still valid at this point because
                // save never touches initialConfig.
                Set<SeedManager.RandomizerType> changed = computeChangedDomains();
                applyChanges(changed);
            }
            minecraft.gui.setScreen(parent);
        }).width(colWidth * 2 + 10).tooltip(Tooltip.create(Component.literal("Save changes, apply, and close"))).build(), 2);
        
        // Saves without a dirty check and keeps the screen open. It then moves the baseline to the
        // saved values, so a following Save & Close with no new edits does nothing unless a zero
        // seed on an enabled domain keeps isDirty true.
        grid.addChild(Button.builder(Component.literal("Apply & Reload"), btn -> {
            save();
            Set<SeedManager.RandomizerType> changed = computeChangedDomains();
            applyChanges(changed);
            updateInitialConfig();
        }).width(halfBtn).tooltip(Tooltip.create(Component.literal("Save changes and apply immediately"))).build());
        
        // Drops edits made since the last Apply & Reload; anything applied before then is already
        // stored.
        grid.addChild(Button.builder(CommonComponents.GUI_CANCEL, btn -> {
            minecraft.gui.setScreen(parent);
        }).width(halfBtn).tooltip(Tooltip.create(Component.literal("Discard changes and close"))).build());

        // The grid must be arranged before its width is read, because the width is only known
        // after arrangement; contentWidth is then used to centre the scroll area.
        layout.arrangeElements();
        int contentWidth = layout.getWidth();

        // The scroll viewport is height - 20 tall and placed at y 10, leaving a 10-pixel margin
        // above and below; x centres the content, for example (400 - 368) / 2 = 16.
        bodyScroll = new ScrollableLayout(minecraft, layout, height - 20);
        bodyScroll.arrangeElements();
        bodyScroll.setPosition((width - contentWidth) / 2, 10);
        // Each widget inside the scroll layout is registered with the screen so that it renders
        // and receives input.
        bodyScroll.visitWidgets(widget -> addRenderableWidget(widget));
    }


    /**
     * Each widget built here reads its starting state from the current field and writes changes
     * back through a lambda, so the fields always hold the latest unsaved edits.
     */
    private LinearLayout buildSoundsSection() {
        LinearLayout s = LinearLayout.vertical().spacing(4);
        s.addChild(sectionHeader("galvivo_randomizer.config.sounds_header"));
        s.addChild(checkbox("galvivo_randomizer.config.sound_enabled",
                "galvivo_randomizer.config.sound_enabled.tooltip",
                soundEnabled, v -> soundEnabled = v));
        s.addChild(checkbox("galvivo_randomizer.config.sound_shuffle_across_types",
                "galvivo_randomizer.config.sound_shuffle_across_types.tooltip",
                soundShuffleAcrossTypes, v -> soundShuffleAcrossTypes = v));
        s.addChild(scopeButton("Sound Shuffling", "Scope of sound shuffling",
                SCOPE_PREFIX, SOUND_SCOPES, soundScope, v -> soundScope = v));
        s.addChild(seedRow("Sound Seed", soundSeed, v -> soundSeed = v));
        return s;
    }

    private LinearLayout buildTexturesSection() {
        LinearLayout s = LinearLayout.vertical().spacing(4);
        s.addChild(sectionHeader("galvivo_randomizer.config.textures_header"));
        s.addChild(checkbox("galvivo_randomizer.config.atlas_enabled",
                "galvivo_randomizer.config.atlas_enabled.tooltip",
                atlasEnabled, v -> atlasEnabled = v));
        s.addChild(checkbox("galvivo_randomizer.config.atlas_shuffle_same_size_only",
                "galvivo_randomizer.config.atlas_shuffle_same_size_only.tooltip",
                atlasShuffleSameSizeOnly, v -> atlasShuffleSameSizeOnly = v));
        s.addChild(scopeButton("Atlas Shuffling", "Which texture atlases to shuffle",
                ATLAS_PREFIX, ATLAS_SCOPES, atlasScope, v -> atlasScope = v));
        s.addChild(checkbox("galvivo_randomizer.config.texture_enabled",
                "galvivo_randomizer.config.texture_enabled.tooltip",
                textureEnabled, v -> textureEnabled = v));
        s.addChild(scopeButton("Texture Shuffling", "Scope of texture shuffling",
                SCOPE_PREFIX, TEXTURE_SCOPES, textureScope, v -> textureScope = v));
        s.addChild(seedRow("Texture Seed", textureSeed, v -> textureSeed = v));
        return s;
    }

    private LinearLayout buildModelsSection() {
        LinearLayout s = LinearLayout.vertical().spacing(4);
        s.addChild(sectionHeader("galvivo_randomizer.config.models_header"));
        s.addChild(checkbox("galvivo_randomizer.config.block_model_enabled",
                "galvivo_randomizer.config.block_model_enabled.tooltip",
                blockModelEnabled, v -> blockModelEnabled = v));
        s.addChild(scopeButton("Block Models", "Scope of block model swapping",
                SCOPE_PREFIX, BLOCK_MODEL_SCOPES, blockModelScope, v -> blockModelScope = v));
        s.addChild(checkbox("galvivo_randomizer.config.item_model_enabled",
                "galvivo_randomizer.config.item_model_enabled.tooltip",
                itemModelEnabled, v -> itemModelEnabled = v));
        s.addChild(scopeButton("Item Models", "Scope of item model swapping",
                SCOPE_PREFIX, ITEM_MODEL_SCOPES, itemModelScope, v -> itemModelScope = v));
        s.addChild(seedRow("Model Seed", modelSeed, v -> modelSeed = v));
        return s;
    }

    private LinearLayout buildTranslationsSection() {
        LinearLayout s = LinearLayout.vertical().spacing(4);
        s.addChild(sectionHeader("galvivo_randomizer.config.translations_header"));
        s.addChild(checkbox("galvivo_randomizer.config.translation_enabled",
                "galvivo_randomizer.config.translation_enabled.tooltip",
                translationEnabled, v -> translationEnabled = v));
        s.addChild(scopeButton("Text Shuffling", "Scope of text shuffling",
                SCOPE_PREFIX, TRANSLATION_SCOPES, translationScope, v -> translationScope = v));
        s.addChild(seedRow("Text Seed", translationSeed, v -> translationSeed = v));
        return s;
    }

    /**
     * The "§l" formatting code prefix renders the translated header in bold, in a box colWidth
     * wide and 12 pixels tall.
     */
    private StringWidget sectionHeader(String key) {
        return new StringWidget(colWidth, 12,
                Component.literal("§l").append(text(key)), font);
    }

    /**
     * The checkbox starts in the given state and passes every toggle to setter, so the matching
     * field follows the box.
     */
    private Checkbox checkbox(String key, String tooltipKey, boolean selected, Consumer<Boolean> setter) {
        return Checkbox.builder(text(key), font)
                .pos(0, 0)
                .maxWidth(colWidth)
                .selected(selected)
                .onValueChange((btn, val) -> setter.accept(val))
                .tooltip(Tooltip.create(text(tooltipKey)))
                .build();
    }

    /**
     * Every value is labelled valuePrefix plus its lower-cased enum name; Locale.ROOT keeps that
     * key the same under any default locale. The callers pass plain English strings as name, and
     * text shows them unchanged because fallback returns an unknown key as is. The tooltip is the
     * same for every value.
     */
    private <T extends Enum<T>> CycleButton<T> scopeButton(String name, String tooltipText, String valuePrefix,
                                                            T[] values, T initialValue, Consumer<T> setter) {
        return CycleButton.builder(value -> text(valuePrefix + value.name().toLowerCase(Locale.ROOT)),
                        () -> initialValue)
                .withValues(values)
                .withTooltip(value -> Tooltip.create(Component.literal(tooltipText)))
                .create(0, 0, colWidth, 20, text(name),
                        (btn, val) -> setter.accept(val));
    }

    /**
     * The row holds a label, an edit box and a Randomize button. Like scopeButton, the label goes
     * through text(), so a plain string passed as labelKey is displayed unchanged.
     */
    private LinearLayout seedRow(String labelKey, long seed, Consumer<Long> setter) {
        StringWidget label = new StringWidget(text(labelKey), font);

        int labelW = font.width(text(labelKey));
        int buttonW = 55;
        // The edit box takes the width left after the label, the 55-pixel button and 12 pixels of
        // spacing, with a floor of 40. For example, colWidth 179 and a 60-pixel label give 52,
        // while colWidth 120 would give -7 and is raised to 40.
        int editW = colWidth - labelW - buttonW - 12;
        if (editW < 40) editW = 40;

        EditBox editBox = new EditBox(font, editW, 20, Component.empty());
        editBox.setValue(String.valueOf(seed));
        // Every keystroke is parsed. Text that is not a valid long, such as an empty box, a lone
        // "-" or a number beyond the long range, is ignored, so the field keeps its last valid
        // seed.
        editBox.setResponder(s -> {
            try { setter.accept(Long.parseLong(s)); } catch (NumberFormatException ignored) {}
        });

        LinearLayout row = LinearLayout.horizontal().spacing(4);
        row.defaultCellSetting().alignVerticallyMiddle();
        row.addChild(label);
        row.addChild(editBox);
        // The new seed is stored through setter first, then written into the box so the display
        // matches the field.
        row.addChild(Button.builder(text("galvivo_randomizer.config.randomize"), b -> {
            long newSeed = RandomSupport.generateUniqueSeed();
            setter.accept(newSeed);
            editBox.setValue(String.valueOf(newSeed));
        }).size(buttonW, 20).tooltip(Tooltip.create(Component.literal("Generate a new random seed"))).build());

        return row;
    }

    /**
     * On resize, the widgets are discarded and init rebuilds them from the edit fields, so unsaved
     * changes survive the rebuild.
     */
    @Override
    protected void repositionElements() {
        clearWidgets();
        init();
    }

    /**
     * Escape returns to the parent without saving, the same as Cancel.
     */
    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    /**
     * Builds a new ModConfig from the fields instead of changing initialConfig, which keeps the
     * old baseline available for computeChangedDomains.
     */
    private void save() {
        ModConfig cfg = new ModConfig();
        cfg.soundSeed = soundSeed;
        cfg.textureSeed = textureSeed;
        cfg.modelSeed = modelSeed;
        cfg.translationSeed = translationSeed;
        cfg.soundScope = soundEnabled ? soundScope : ShuffleScope.OFF;
        cfg.atlasScope = atlasEnabled ? atlasScope : AtlasScope.OFF;
        cfg.textureScope = textureEnabled ? textureScope : ShuffleScope.OFF;
        cfg.blockModelScope = blockModelEnabled ? blockModelScope : ShuffleScope.OFF;
        cfg.itemModelScope = itemModelEnabled ? itemModelScope : ShuffleScope.OFF;
        cfg.translationScope = translationEnabled ? translationScope : ShuffleScope.OFF;
        cfg.atlasShuffleSameSizeOnly = atlasShuffleSameSizeOnly;
        cfg.soundShuffleAcrossTypes = soundShuffleAcrossTypes;
        ConfigStore.save(cfg);
        // SeedManager is re-initialised from the saved config right away, before the caller passes
        // the changed domains to RandomSounds.applyChanges.
        SeedManager.init(cfg);
    }

    /**
     * For each domain, it reports a change when: the seed differs; the on/off state differs; the
     * scope differs while enabled (a scope edited while disabled is saved as OFF anyway); or the
     * domain is enabled with a seed of 0. The zero-seed case adds the domain even when nothing
     * else differs; for example, enabled sounds with soundSeed 0 always yield SOUNDS.
     */
    private Set<SeedManager.RandomizerType> computeChangedDomains() {
        Set<SeedManager.RandomizerType> changed = EnumSet.noneOf(SeedManager.RandomizerType.class);

        if (soundSeed != initialConfig.soundSeed
                || soundEnabled != (initialConfig.soundScope != ShuffleScope.OFF)
                || (soundEnabled && soundScope != initialConfig.soundScope)
                || (soundEnabled && soundSeed == 0L)
                || soundShuffleAcrossTypes != initialConfig.soundShuffleAcrossTypes) {
            changed.add(SeedManager.RandomizerType.SOUNDS);
        }

        // The atlas domain uses textureSeed, so changing that seed marks both ATLAS and TEXTURES.
        // Only the atlas also checks the same-size option.
        if (textureSeed != initialConfig.textureSeed
                || atlasEnabled != (initialConfig.atlasScope != AtlasScope.OFF)
                || (atlasEnabled && atlasScope != initialConfig.atlasScope)
                || (atlasEnabled && textureSeed == 0L)
                || atlasShuffleSameSizeOnly != initialConfig.atlasShuffleSameSizeOnly) {
            changed.add(SeedManager.RandomizerType.ATLAS);
        }

        if (textureSeed != initialConfig.textureSeed
                || textureEnabled != (initialConfig.textureScope != ShuffleScope.OFF)
                || (textureEnabled && textureScope != initialConfig.textureScope)
                || (textureEnabled && textureSeed == 0L)) {
            changed.add(SeedManager.RandomizerType.TEXTURES);
        }

        // modelSeed is shared, so changing it marks both BLOCK_MODELS and ITEM_MODELS even if only
        // one of them is enabled.
        if (modelSeed != initialConfig.modelSeed
                || blockModelEnabled != (initialConfig.blockModelScope != ShuffleScope.OFF)
                || (blockModelEnabled && blockModelScope != initialConfig.blockModelScope)
                || (blockModelEnabled && modelSeed == 0L)) {
            changed.add(SeedManager.RandomizerType.BLOCK_MODELS);
        }

        if (modelSeed != initialConfig.modelSeed
                || itemModelEnabled != (initialConfig.itemModelScope != ShuffleScope.OFF)
                || (itemModelEnabled && itemModelScope != initialConfig.itemModelScope)
                || (itemModelEnabled && modelSeed == 0L)) {
            changed.add(SeedManager.RandomizerType.ITEM_MODELS);
        }

        if (translationSeed != initialConfig.translationSeed
                || translationEnabled != (initialConfig.translationScope != ShuffleScope.OFF)
                || (translationEnabled && translationScope != initialConfig.translationScope)
                || (translationEnabled && translationSeed == 0L)) {
            changed.add(SeedManager.RandomizerType.TRANSLATIONS);
        }

        return changed;
    }

    /**
     * RandomSounds.applyChanges is skipped when no domain changed.
     */
    private void applyChanges(Set<SeedManager.RandomizerType> changed) {
        if (!changed.isEmpty()) {
            RandomSounds.applyChanges(changed);
        }
    }

    /**
     * Combines the same conditions as computeChangedDomains across every domain, so it is true
     * exactly when that method would return a non-empty set.
     */
    private boolean isDirty() {
        return soundSeed != initialConfig.soundSeed
                || textureSeed != initialConfig.textureSeed
                || modelSeed != initialConfig.modelSeed
                || translationSeed != initialConfig.translationSeed
                || soundEnabled != (initialConfig.soundScope != ShuffleScope.OFF)
                || (soundEnabled && soundScope != initialConfig.soundScope)
                || atlasEnabled != (initialConfig.atlasScope != AtlasScope.OFF)
                || (atlasEnabled && atlasScope != initialConfig.atlasScope)
                || textureEnabled != (initialConfig.textureScope != ShuffleScope.OFF)
                || (textureEnabled && textureScope != initialConfig.textureScope)
                || blockModelEnabled != (initialConfig.blockModelScope != ShuffleScope.OFF)
                || (blockModelEnabled && blockModelScope != initialConfig.blockModelScope)
                || itemModelEnabled != (initialConfig.itemModelScope != ShuffleScope.OFF)
                || (itemModelEnabled && itemModelScope != initialConfig.itemModelScope)
                || translationEnabled != (initialConfig.translationScope != ShuffleScope.OFF)
                || (translationEnabled && translationScope != initialConfig.translationScope)
                || atlasShuffleSameSizeOnly != initialConfig.atlasShuffleSameSizeOnly
                || soundShuffleAcrossTypes != initialConfig.soundShuffleAcrossTypes
                || (soundEnabled && soundSeed == 0L)
                || ((atlasEnabled || textureEnabled) && textureSeed == 0L)
                || ((blockModelEnabled || itemModelEnabled) && modelSeed == 0L)
                || (translationEnabled && translationSeed == 0L);
    }

    /**
     * Gives the baseline the same folded values that save stored, so later comparisons start from
     * what is now saved.
     */
    private void updateInitialConfig() {
        initialConfig.soundSeed = soundSeed;
        initialConfig.textureSeed = textureSeed;
        initialConfig.modelSeed = modelSeed;
        initialConfig.translationSeed = translationSeed;
        initialConfig.soundScope = soundEnabled ? soundScope : ShuffleScope.OFF;
        initialConfig.atlasScope = atlasEnabled ? atlasScope : AtlasScope.OFF;
        initialConfig.textureScope = textureEnabled ? textureScope : ShuffleScope.OFF;
        initialConfig.blockModelScope = blockModelEnabled ? blockModelScope : ShuffleScope.OFF;
        initialConfig.itemModelScope = itemModelEnabled ? itemModelScope : ShuffleScope.OFF;
        initialConfig.translationScope = translationEnabled ? translationScope : ShuffleScope.OFF;
        initialConfig.atlasShuffleSameSizeOnly = atlasShuffleSameSizeOnly;
        initialConfig.soundShuffleAcrossTypes = soundShuffleAcrossTypes;
    }

    /**
     * Looks the key up as a translation; when no translation exists, it shows the English text
     * from fallback.
     */
    private static MutableComponent text(String key) {
        return Component.translatableWithFallback(key, fallback(key));
    }

    /**
     * Hard-coded English labels used when a translation key is missing; any key not listed,
     * including the plain strings passed in by scopeButton and seedRow, comes back as itself.
     */
    private static String fallback(String key) {
        return switch (key) {
            case "galvivo_randomizer.config.title" -> "Randomizer Config";
            case "galvivo_randomizer.config.sounds_header" -> "Sounds";
            case "galvivo_randomizer.config.textures_header" -> "Textures";
            case "galvivo_randomizer.config.models_header" -> "Models";
            case "galvivo_randomizer.config.translations_header" -> "Translations";
            case "galvivo_randomizer.config.sound_enabled" -> "Enable Sound Shuffling";
            case "galvivo_randomizer.config.sound_enabled.tooltip" -> "Toggle sound shuffling on/off";
            case "galvivo_randomizer.config.atlas_enabled" -> "Enable Atlas Shuffling";
            case "galvivo_randomizer.config.atlas_enabled.tooltip" -> "Toggle atlas sprite shuffling on/off";
            case "galvivo_randomizer.config.texture_enabled" -> "Enable Texture Shuffling";
            case "galvivo_randomizer.config.texture_enabled.tooltip" -> "Toggle non-atlas texture shuffling on/off";
            case "galvivo_randomizer.config.block_model_enabled" -> "Enable Block Model Shuffling";
            case "galvivo_randomizer.config.block_model_enabled.tooltip" -> "Toggle block model shuffling on/off";
            case "galvivo_randomizer.config.item_model_enabled" -> "Enable Item Model Shuffling";
            case "galvivo_randomizer.config.item_model_enabled.tooltip" -> "Toggle item model shuffling on/off";
            case "galvivo_randomizer.config.translation_enabled" -> "Enable Text Shuffling";
            case "galvivo_randomizer.config.translation_enabled.tooltip" -> "Toggle translation shuffling on/off";
            case "galvivo_randomizer.config.sound_scope" -> "Sound Shuffling";
            case "galvivo_randomizer.config.atlas_scope" -> "Atlas Shuffling";
            case "galvivo_randomizer.config.texture_scope" -> "Texture Shuffling";
            case "galvivo_randomizer.config.block_models_scope" -> "Block Models";
            case "galvivo_randomizer.config.item_models_scope" -> "Item Models";
            case "galvivo_randomizer.config.translation_scope" -> "Text Shuffling";
            case "galvivo_randomizer.config.sound_scope.tooltip" -> "Scope of sound shuffling";
            case "galvivo_randomizer.config.atlas_scope.tooltip" -> "Which texture atlases to shuffle";
            case "galvivo_randomizer.config.texture_scope.tooltip" -> "Scope of texture shuffling";
            case "galvivo_randomizer.config.block_models_scope.tooltip" -> "Scope of block model swapping";
            case "galvivo_randomizer.config.item_models_scope.tooltip" -> "Scope of item model swapping";
            case "galvivo_randomizer.config.translation_scope.tooltip" -> "Scope of text shuffling";
            case "galvivo_randomizer.config.atlas_shuffle_same_size_only" -> "Same-Size Only";
            case "galvivo_randomizer.config.atlas_shuffle_same_size_only.tooltip" -> "Only shuffle atlas sprites with identical dimensions. Disable for broken-looking results.";
            case "galvivo_randomizer.config.sound_shuffle_across_types" -> "Mix Short & Long Sounds";
            case "galvivo_randomizer.config.sound_shuffle_across_types.tooltip" -> "Allow sounds of different types to be shuffled together";
            case "galvivo_randomizer.config.sound_seed" -> "Sound Seed";
            case "galvivo_randomizer.config.texture_seed" -> "Texture Seed";
            case "galvivo_randomizer.config.model_seed" -> "Model Seed";
            case "galvivo_randomizer.config.translation_seed" -> "Text Seed";
            case "galvivo_randomizer.config.randomize" -> "Randomize";
            case "galvivo_randomizer.config.apply_reload" -> "Apply & Reload";
            case "galvivo_randomizer.config.done" -> "Done";
            case "galvivo_randomizer.config.cancel" -> "Cancel";
            // The OFF labels for both enum families share one "Off" string.
            case "galvivo_randomizer.config.scope.off", "galvivo_randomizer.config.atlas_scope.off" -> "Off";
            case "galvivo_randomizer.config.scope.global" -> "Global";
            case "galvivo_randomizer.config.scope.per_category" -> "Per Category";
            case "galvivo_randomizer.config.scope.per_namespace" -> "Per Mod";
            case "galvivo_randomizer.config.atlas_scope.blocks" -> "Blocks";
            case "galvivo_randomizer.config.atlas_scope.items" -> "Items";
            case "galvivo_randomizer.config.atlas_scope.particles" -> "Particles";
            case "galvivo_randomizer.config.atlas_scope.all" -> "All Atlases";
            default -> key;
        };
    }
}
