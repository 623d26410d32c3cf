/*
 * Lays out ImageItem cells in rows of a fixed column count, places each cell by its index, and
 * scrolls the cells vertically inside a fixed-size view. Both constructors work out the cell size,
 * the view size and the full content size, attach a scroll bar only when the content is taller
 * than the view, and then build the cells. scrollOffset is the shared vertical scroll state.
 * onDrag changes it, draw and drawExtra pass it to every cell as the scroll amount, and the touch,
 * press and drop handlers add it to incoming points so the points line up with the cells' content
 * positions. The first cell that accepts a touch or press becomes the selection, and the cell that
 * accepts a drop is recorded separately as the touched cell.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scrollable grid of ImageItem cells with optional scrollbar.
 */
public final class GridView extends Widget {
    /**
     * Cells per row. The index-to-cell mapping in itemX, itemY and every handler divides by it, so
     * it must not be zero.
     */
    private int columns = 0;
    private int rows = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * The view size in cells is cellCountX by cellCountY, which sizes the widget. The full content
     * size is columns by rows.
     */
    private int cellCountX = 0;
    private int cellCountY = 0;
    private int itemCount = 0;
    private int spacingX = 0;
    private int spacingY = 0;
    /**
     * Index of the cell whose overlay is lit. It starts at 0, so the first selection switches off
     * cell 0's overlay before lighting the new cell.
     */
    private int selectedIndex = 0;
    private int selectedColumn = 0;
    private int selectedRow = 0;
    /**
     * Drop target recorded by onDragEnd, kept apart from the selection.
     */
    private int touchedIndex = 0;
    private int touchedColumn = 0;
    private int touchedRow = 0;
    /**
     * Vertical scroll in content pixels, which onDrag keeps between 0 and content height minus
     * view height.
     */
    private float scrollOffset = 0.0F;
    public CopyOnWriteArrayList items = new CopyOnWriteArrayList();
    private Bitmap sourceBitmap = null;
    private SlideBar scrollBar = null;


    /**
     * Appends count cells in index order, so index i lands at column i % columns and row i /
     * columns. With a source bitmap each cell takes that bitmap and its size; otherwise each cell
     * is empty and uses the stored item size. A count of zero or less adds no cells.
     */
    private void createItems(int count) {
        if (count > 0) {
            for (int idx = 0; idx < count; idx++) {
                ImageItem cell;
                if (sourceBitmap == null) {
                    cell = new ImageItem(itemX(idx), itemY(idx), itemWidth, itemHeight);
                } else {
                    cell = new ImageItem(sourceBitmap, itemX(idx), itemY(idx));
                }
                cell.setParent(this);
                items.add(cell);
            }
        } else {
            String fallback = "\u5f00\u542f\u683c\u6570\u7684\u6570\u91cf\u9519\u8bef : " + count;
            Util.reset();
        }
    }

    /**
     * Builds a five-column grid of count cells that shows visibleRows rows at once. Rows round up:
     * count 12 gives 12 / 5 = 2, plus 1 for the remainder, so 3 rows. With 40 by 40 images,
     * spacing 10 and 2 visible rows, the view is 250 by 100 and the content is 250 by 150, so a
     * scroll bar is attached.
     */
    public GridView(Bitmap img, int count, int visibleRows) {
        super();
        setPosition(0, 0);
        if (img == null) Util.reset();
        sourceBitmap = img;
        // A null image gives empty cells of size 0, so the grid still has count cells.
        itemWidth = img == null ? 0 : img.getWidth();
        itemHeight = img == null ? 0 : img.getHeight();
        columns = 5;
        rows = (count / columns) + (count % columns > 0 ? 1 : 0);
        spacingX = 10;
        spacingY = 10;
        itemCount = count;
        cellCountX = columns;
        cellCountY = visibleRows;
        // Each cell reserves its own size plus one spacing, so the view width is (itemWidth +
        // spacingX) times cellCountX.
        setSize(itemWidth * cellCountX + spacingX * cellCountX,
                itemHeight * cellCountY + spacingY * cellCountY);
        // Passes the full content size, which is compared against the view height to decide
        // whether scrolling is needed.
        setPressedPoint(itemWidth * columns + spacingX * columns,
                        itemHeight * rows + spacingY * rows);
        if (pressedY > height) {
            scrollBar = new SlideBar(height);
            scrollBar.attachTo(this, 20, 24, 2, 0);
        }
        // Cells are built last because itemX and itemY read the sizes, spacing and column count
        // set above.
        createItems(itemCount);
    }

    /**
     * Builds one row of ten empty slots of the given size. The visible and total row counts are
     * both 1, so the view and content heights are computed the same way.
     */
    public GridView(int slotW, int slotH) {
        super();
        setPosition(0, 0);
        itemWidth = slotW;
        itemHeight = slotH;
        columns = 10;
        rows = 1;
        spacingX = 10;
        spacingY = 10;
        itemCount = 10;
        cellCountX = columns;
        cellCountY = rows;
        setSize(itemWidth * cellCountX + spacingX * cellCountX,
                itemHeight * cellCountY + spacingY * cellCountY);
        setPressedPoint(itemWidth * columns + spacingX * columns,
                        itemHeight * rows + spacingY * rows);
        if (pressedY > height) {
            scrollBar = new SlideBar(height);
            scrollBar.attachTo(this, 20, 24, 2, 0);
        }
        createItems(itemCount);
    }

    /**
     * Left edge of a cell in content coordinates, with half a spacing as a margin. Index 7 with
     * width 40 and spacing 10 is column 2, so 2*40 + 2*10 + 5 = 105.
     */
    private int itemX(int idx) {
        int col = idx % columns;
        return col * itemWidth + col * spacingX + spacingX / 2;
    }

    /**
     * Top edge of a cell by its row. Index 7 with height 40 and spacing 10 is row 1, so 40 + 10 +
     * 5 = 55.
     */
    private int itemY(int idx) {
        int row = idx / columns;
        return row * itemHeight + row * spacingY + spacingY / 2;
    }

    /**
     * selectedIndex starts at 0, so this call throws on a grid with no cells.
     */
    public final ImageItem selectedItem() {
        return (ImageItem) items.get(selectedIndex);
    }

    public final ImageItem touchedItem() {
        return (ImageItem) items.get(touchedIndex);
    }

    @Override
    public final void refresh() {
    }

    /**
     * Sets one bitmap on every cell from from to to, both inclusive, so from 2 to 4 changes three
     * cells. Reversed or out-of-range bounds change nothing, and cell sizes are not updated.
     */
    public final void setBitmapRange(Bitmap bm, int from, int to) {
        if (from <= to && from >= 0 && to < items.size()) {
            int i = from;
            while (i <= to) {
                ((ImageItem) items.get(i)).setBitmap(bm);
                i++;
            }
        }
    }

    @Override
    public final void draw(DrawHelper g) {
        g.setClip((float) x, (float) y, (float) width, (float) height);
        int i = 0;
        // touchY is loaded from scrollOffset before the loop, so each cell is drawn shifted up by
        // the current scroll, with the grid origin as its offset.
        touchY = (int) scrollOffset;
        while (i < items.size()) {
            ((ImageItem) items.get(i)).drawExtra(g, x, y, width, height, (int) touchX, (int) touchY);
            i++;
        }
        drawFocusRing(g);
        if (scrollBar != null) {
            scrollBar.realign();
            scrollBar.draw(g);
        }
    }

    @Override
    public final void drawExtra(DrawHelper g, int extraX, int extraY, int extraW, int extraH, int scrollX, int scrollY) {
        // Works like draw but nested inside a parent. Cells get the parent offset plus this grid's
        // position, and the scroll bar is drawn with the parent's offset and scroll.
        drawClipped(g, extraX, extraY, extraW, extraH, scrollX, scrollY);
        int i = 0;
        touchY = (int) scrollOffset;
        while (i < items.size()) {
            ((ImageItem) items.get(i)).drawExtra(g, extraX + x, extraY + y, width, height, (int) touchX, (int) touchY);
            i++;
        }
        drawFocus(g, extraX, extraY, scrollX, scrollY);
        if (scrollBar != null) {
            scrollBar.realign();
            scrollBar.drawExtra(g, extraX, extraY, extraW, extraH, scrollX, scrollY);
        }
    }

    @Override
    public final boolean onTouch(float tx, float ty) {
        boolean consumed = false;
        if (contains(tx, ty)) {
            int i = 0;
            while (true) {
                if (i >= items.size()) break;
                // Moves the point into content coordinates by removing the grid origin and adding
                // scrollOffset, which matches the cell positions from itemX and itemY. Only the
                // first cell that accepts wins. The old selection's overlay is cleared before the
                // new index is stored and lit.
                if (((ImageItem) items.get(i)).onTouch(tx - x, ty - y + scrollOffset)) {
                    ((ImageItem) items.get(selectedIndex)).setOverlayEnabled(false);
                    selectedIndex = i;
                    selectedColumn = i % columns;
                    selectedRow = i / columns;
                    ((ImageItem) items.get(selectedIndex)).setOverlayEnabled(true);
                    if (clickListener != null) clickListener.onHide();
                    consumed = true;
                    break;
                }
                i++;
            }
        }
        return consumed;
    }

    @Override
    public final boolean onTouch(PointF p) {
        boolean consumed = false;
        if (contains(p.x, p.y)) {
            PointF adjusted = new PointF(p.x - x, p.y - y + scrollOffset);
            int i = 0;
            while (true) {
                if (i >= items.size()) break;
                if (((ImageItem) items.get(i)).onTouch(adjusted)) {
                    ((ImageItem) items.get(selectedIndex)).setOverlayEnabled(false);
                    selectedIndex = i;
                    selectedColumn = i % columns;
                    selectedRow = i / columns;
                    ((ImageItem) items.get(selectedIndex)).setOverlayEnabled(true);
                    consumed = true;
                    break;
                }
                i++;
            }
        }
        return consumed;
    }

    @Override
    public final boolean onDrag(PointF from, PointF to, float tx, float ty) {
        // Scrolls only when the drag starts inside and the content is taller than the view. The
        // step is twice ty divided by the content-to-view ratio: with content 300 and view 100, ty
        // 30 gives 2 * 30 / 3 = 20.
        if (contains(from.x, from.y)) {
            if (pressedY > height) {
                scrollOffset = 2.0F * ty / (pressedY / height) + scrollOffset;
                if (scrollOffset < 0.0F) {
                    scrollOffset = 0.0F;
                } else if (scrollOffset + height > pressedY) {
                    scrollOffset = pressedY - height;
                }
                if (scrollBar != null) {
                    // The bar position is a percentage of the scroll range: offset 100 with
                    // content 300 and view 100 gives 100 * 100 / 200 = 50. The method returns
                    // false even after scrolling.
                    scrollBar.setScrollOffset((int) (scrollOffset * 100.0F / (pressedY - height)));
                }
            }
        }
        return false;
    }

    @Override
    public final void update() {
    }

    @Override
    public final boolean onDragEnd(PointF from, PointF to, float tx, float ty) {
        boolean consumed = false;
        if (contains(to.x, to.y)) {
            PointF adjFrom = new PointF(from.x - x, from.y - y + scrollOffset);
            PointF adjTo = new PointF(to.x - x, to.y - y + scrollOffset);
            int i = 0;
            while (true) {
                if (i >= items.size()) break;
                if (((ImageItem) items.get(i)).onDragEnd(adjFrom, adjTo, tx, ty)) {
                    touchedIndex = i;
                    touchedColumn = i % columns;
                    touchedRow = i / columns;
                    if (dragListener != null) {
                        dragListener.onControl(ControlManager.getSharedInstance().getDraggedControl());
                    }
                    consumed = true;
                    break;
                }
                i++;
            }
        }
        return consumed;
    }

    @Override
    public final boolean onPress(PointF p) {
        boolean consumed = false;
        if (contains(p.x, p.y)) {
            PointF adjusted = new PointF(p.x - x, p.y - y + scrollOffset);
            int i = 0;
            while (true) {
                if (i >= items.size()) break;
                if (((ImageItem) items.get(i)).onPress(adjusted)) {
                    ((ImageItem) items.get(selectedIndex)).setOverlayEnabled(false);
                    selectedIndex = i;
                    selectedColumn = i % columns;
                    selectedRow = i / columns;
                    ((ImageItem) items.get(selectedIndex)).setOverlayEnabled(true);
                    ControlManager.getSharedInstance().setDraggedControl(this);
                    if (longClickListener != null) longClickListener.onToggle(true);
                    setFocused(false);
                    consumed = true;
                    break;
                }
                i++;
            }
        }
        return consumed;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final int getTouchedIndex() {
        return touchedIndex;
    }

    /**
     * Locked cells refuse every press in ImageItem.onPress, so after this call no cell can be
     * selected or dragged through onPress.
     */
    public final void lockAll() {
        int i = 0;
        while (i < items.size()) {
            ((ImageItem) items.get(i)).setLocked(true);
            i++;
        }
    }

    /**
     * Recomputes the view and content sizes for the new spacing, attaches a scroll bar if the
     * content now exceeds the view, and moves each existing cell to its new position. The cell
     * count and cell sizes stay the same.
     */
    public final void setSpacing(int sx, int sy) {
        spacingX = sx;
        spacingY = sy;
        setSize(itemWidth * cellCountX + spacingX * cellCountX,
                itemHeight * cellCountY + spacingY * cellCountY);
        setPressedPoint(itemWidth * columns + spacingX * columns,
                        itemHeight * rows + spacingY * rows);
        if (pressedY > height) {
            scrollBar = new SlideBar(height);
            scrollBar.attachTo(this, 20, 24, 2, 0);
        }
        int i = 0;
        while (i < items.size()) {
            ((ImageItem) items.get(i)).setPosition(itemX(i), itemY(i));
            i++;
        }
    }
}
