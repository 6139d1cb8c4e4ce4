// Stand-in for Minecraft's AbstractLayout: children in a grid of cells, filled left to right, that
// each column and row sizes to its largest child.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public abstract class AbstractLayout implements Layout {

    private record Cell(LayoutElement child, int row, int column, int span) {
    }

    private final List<Cell> cells = new ArrayList<>();
    private final LayoutSettings settings = new LayoutSettings();
    protected int rowSpacing;
    protected int columnSpacing;
    private int x;
    private int y;
    private int width;
    private int height;
    private int nextRow;
    private int nextColumn;

    /** Starts a new row where the child would reach past the given number of columns. */
    protected <T extends LayoutElement> T add(T child, int span, int columns) {
        if (nextColumn > 0 && nextColumn + span > columns) {
            nextRow++;
            nextColumn = 0;
        }
        cells.add(new Cell(child, nextRow, nextColumn, span));
        nextColumn += span;
        return child;
    }

    public LayoutSettings defaultCellSetting() {
        return settings;
    }

    @Override
    public void arrangeElements() {
        int usedColumns = cells.stream().mapToInt(cell -> cell.column + cell.span).max().orElse(0);
        int[] columnWidths = new int[usedColumns];
        int[] rowHeights = new int[nextRow + 1];
        for (Cell cell : cells) {
            if (cell.child instanceof Layout layout) layout.arrangeElements();
            if (cell.span == 1) columnWidths[cell.column] = Math.max(columnWidths[cell.column], cell.child.getWidth());
            rowHeights[cell.row] = Math.max(rowHeights[cell.row], cell.child.getHeight());
        }
        for (Cell cell : cells) {
            int cellX = x + offset(columnWidths, cell.column, columnSpacing);
            int cellWidth = offset(columnWidths, cell.column + cell.span, columnSpacing) - cellX + x - columnSpacing;
            int cellY = y + offset(rowHeights, cell.row, rowSpacing);
            // Every child here follows the one default setting; Minecraft's layouts also take
            // settings for each child as it is added.
            cell.child.setPosition(
                    cellX + (settings.centerHorizontally ? (cellWidth - cell.child.getWidth()) / 2 : 0),
                    cellY + (settings.centerVertically ? (rowHeights[cell.row] - cell.child.getHeight()) / 2 : 0));
        }
        width = Math.max(0, offset(columnWidths, usedColumns, columnSpacing) - columnSpacing);
        height = Math.max(0, offset(rowHeights, rowHeights.length, rowSpacing) - rowSpacing);
    }

    private static int offset(int[] sizes, int index, int spacing) {
        int offset = 0;
        for (int i = 0; i < index; i++) offset += sizes[i] + spacing;
        return offset;
    }

    @Override
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        // Lays the children out anew from the new corner; Minecraft's layouts instead shift each
        // child by the distance moved.
        arrangeElements();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        cells.forEach(cell -> cell.child.visitWidgets(visitor));
    }
}
