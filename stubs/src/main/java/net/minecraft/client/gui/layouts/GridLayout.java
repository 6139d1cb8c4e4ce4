// Stand-in for Minecraft's GridLayout: children in rows of cells, some spanning several columns.
package net.minecraft.client.gui.layouts;

public class GridLayout extends AbstractLayout {

    public GridLayout columnSpacing(int spacing) {
        columnSpacing = spacing;
        return this;
    }

    public GridLayout rowSpacing(int spacing) {
        rowSpacing = spacing;
        return this;
    }

    public RowHelper createRowHelper(int columns) {
        return new RowHelper(columns);
    }

    public class RowHelper {

        private final int columns;

        private RowHelper(int columns) {
            this.columns = columns;
        }

        public <T extends LayoutElement> T addChild(T child) {
            return addChild(child, 1);
        }

        public <T extends LayoutElement> T addChild(T child, int occupiedColumns) {
            return add(child, occupiedColumns, columns);
        }
    }
}
