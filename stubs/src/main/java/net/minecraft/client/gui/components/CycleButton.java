// Stand-in for Minecraft's CycleButton: steps to the next value when pressed and reports it.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private final Component name;
    private final Function<T, Component> valueText;
    private final Function<T, Tooltip> tooltip;
    private final List<T> values;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, Builder<T> builder,
                        OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.valueText = builder.valueText;
        this.tooltip = builder.tooltip;
        this.values = builder.values;
        this.onValueChange = onValueChange;
        show(builder.initialValue.get());
    }

    public static <T> Builder<T> builder(Function<T, Component> valueText, Supplier<T> initialValue) {
        return new Builder<>(valueText, initialValue);
    }

    @Override
    public void onPress() {
        // Always steps forward; the game's CycleButton steps backward while Shift is held.
        show(values.get((values.indexOf(value) + 1) % values.size()));
        onValueChange.onValueChange(this, value);
    }

    private void show(T value) {
        this.value = value;
        // The label is joined with a literal ": ", while the game builds it from the translated
        // options.generic.value pattern.
        setMessage(Component.empty().append(name).append(Component.literal(": ")).append(valueText.apply(value)));
        setTooltip(tooltip.apply(value));
    }

    public T getValue() {
        return value;
    }

    public static class Builder<T> {

        private final Function<T, Component> valueText;
        private final Supplier<T> initialValue;
        private List<T> values = List.of();
        private Function<T, Tooltip> tooltip = value -> null;

        private Builder(Function<T, Component> valueText, Supplier<T> initialValue) {
            this.valueText = valueText;
            this.initialValue = initialValue;
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> withTooltip(Function<T, Tooltip> tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name,
                                     OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, this, onValueChange);
        }
    }
}
