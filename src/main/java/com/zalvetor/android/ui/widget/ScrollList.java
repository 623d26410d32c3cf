/*
 * Shows a vertical stack of Panel items clipped to a fixed box and scrolled by dragging. Each item
 * is attached below the previous one with spacing between them; pressedY accumulates the total
 * content height and pressedX the widest item. scrollOffset, kept between 0 and pressedY - height,
 * is added to the y of every incoming point and passed as the draw offset, so touches and drawing
 * share the scrolled frame. A SlideBar exists only while the content is taller than the box and
 * takes its position as a percentage of the scroll range.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui.UiManager;

import java.util.concurrent.CopyOnWriteArrayList;

//滑动列表

public final class ScrollList extends Widget {
	public ScrollList(int w, int h) {
		this.setSize(w, h);
		selectionFrame = UiManager.loadImage("/img/newui/xuanzekuang_1.gnp");
	}

	/**
	 * The frame is placed at the item's position plus the origin and minus the scroll offsets,
	 * scaled to the item's size; it is drawn before the item so the item covers it.
	 */
	private void drawSelection(DrawHelper canvas, Panel item, int ox, int oy, int x, int y) {
		canvas.setColor(0x88000080);
		canvas.drawBitmapScaled(selectionFrame, item.getX() + ox - x, item.getY() + oy - y,
				item.getWidth(), item.getHeight(), 20);
	}

	/**
	 * Clamps scrollOffset, creates the bar when content overflows and bars are allowed, and
	 * removes the bar and resets the offset when content fits. With end set the offset jumps to
	 * the bottom: content 500 tall in a 200 box gives offset 300 and bar position 300*100/300 =
	 * 100.
	 */
	private void updateScrollBar(boolean end) {
		if (scrollOffset < 0) {
			scrollOffset = 0;
		} else if (pressedY > height && scrollOffset + height > pressedY) {
			scrollOffset = pressedY - height;
		}
		if (pressedY > height) {
			if (scrollBar == null && scrollBarVisible) {
				scrollBar = new SlideBar(height);
				scrollBar.attachTo(this, 20, 24, 2, 0);
			}
			if (end) {
				scrollOffset = pressedY - height;
				if (scrollBar != null)
				scrollBar.setScrollOffset((int) (scrollOffset * 100 / (pressedY - height)));
			}
		} else {
			scrollOffset = 0;
			if (scrollBar != null) {
				scrollBar.onRemove();
				scrollBar = null;
			}
		}
	}

	public final int getCount() {
		return items.size();
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public final void refresh() {
		for (int i = 0; i < items.size(); i++) {
			Panel panel = items.get(i);
			if (i == 0) {
				// The first item hangs from the list with half a gap above it; each later item
				// hangs from the one before, so moving or resizing one item shifts all that
				// follow.
				panel.attachTo(this, 20, 20, 0, spacing / 2);
			} else {
				panel.attachTo(items.get(i - 1), 20, 36, 0, spacing);
			}
		}
		// Extents are rebuilt from zero because items may have been removed or resized.
		pressedY = 0;
		pressedX = 0;
		for (int i = 0; i < items.size(); i++) {
			Panel panel = items.get(i);
			// Subtracts the list's position so item coordinates are measured from the list origin,
			// which the input handlers rely on when they subtract this.x and this.y.
			panel.setPosition(panel.x - x, panel.y - y);
			panel.refresh();
			pressedY += panel.height + spacing;
			if (pressedX < panel.width) {
				pressedX = panel.width;
			}
		}
		// end is true only when autoScroll is set and content overflows; otherwise the current
		// offset is kept and only clamped.
		updateScrollBar(pressedY > height && autoScroll);
	}

	public final void setSpacing(int value) {
		spacing = value;
	}

	public final void setShowSelection(boolean show) {
		showSelection = show;
	}

	@Override
	public final void draw(DrawHelper canvas) {
		canvas.setClip(x, y, width + 1, height + 1);
		// touchY mirrors the scroll offset so items are drawn shifted up by it; touchX is only
		// read here.
		touchY = (int) scrollOffset;
		for (int i = 0; i < items.size(); i++) {
			Panel item = items.get(i);
			if (showSelection) {
				if (i == selectedIndex) {
					canvas.setClip(x, y, width + 1, height + 1);
					drawSelection(canvas, item, x, y, (int) touchX, (int) touchY);
				}
			}
			item.drawExtra(canvas, x, y, width, height, (int) touchX, (int) touchY);
		}
		drawFocusRing(canvas);
		if (scrollBar != null) {
			scrollBar.draw(canvas);
		}
		drawDrag(canvas);
	}

	@Override
	public final void drawExtra(DrawHelper canvas, int x, int y, int w, int h, int ox, int oy) {
		drawClipped(canvas, x, y, w, h, ox, oy);
		touchY = (int) scrollOffset;
		for (int j = 0; j < items.size(); j++) {
			Panel item = items.get(j);
			if (showSelection) {
				if (j == selectedIndex) {
					drawClipped(canvas, x, y, w, h, ox, oy);
					// When nested, origins and offsets add up: the list's own position is added to
					// the parent origin and its scroll to the parent's offset.
					drawSelection(canvas, item, x + this.x, y + this.y, ox + (int) touchX, oy + (int) touchY);
				}
			}
			item.drawExtra(canvas, x + this.x, y + this.y, width, height, ox + (int) touchX, oy + (int) touchY);
		}
		drawFocus(canvas, x, y, ox, oy);
		if (scrollBar != null) {
			scrollBar.reattach();
			scrollBar.drawExtra(canvas, x, y, w, h, ox, oy);
		}
		startDrag((int) (x - ox - touchX), (int) (y - oy - touchY));
	}

	public final void addItem(Panel item) {
		boolean end = false;
		item.setParent(this);
		if (items.size() == 0) {
			item.attachTo(this, 20, 20, 0, spacing / 2);
			item.setPosition(item.x - x, item.y - y);
		} else {
			item.attachTo(items.get(items.size() - 1), 20, 36, 0,
					spacing);
		}
		item.refresh();
		// Keeps the list pinned to the bottom if it already was: with pressedY 500, height 200 and
		// offset 300, adding a 60-tall item makes pressedY 560 and the offset follows to 360.
		if (pressedY > height && autoScroll) {
			end = true;
		}
		if (pressedY > height && scrollOffset == pressedY - height) {
			end = true;
		}
		pressedY += item.height + spacing;
		if (pressedX < item.width) {
			pressedX = item.width;
		}
		// The item is appended after the extents are updated, so updateScrollBar sees the new
		// total height.
		items.add(item);
		updateScrollBar(end);
	}

	@Override
	public final boolean onTouch(float x, float y) {
		if (this.contains(x, y)) {
			this.setFocused(false);
			boolean hit = false;
			touchY = (int) scrollOffset;
			for (int i = 0; i < items.size(); i++) {
				hit = false;
				Panel widget = items.get(i);
				// Items are tested front to back in the scrolled frame; the first containing the
				// point becomes selected and the click listener is told, and the touch is consumed
				// even if the item's own handler does not take it.
				if (widget.contains(x - this.x, y - this.y + touchY)) {
					this.selectedIndex = i;
					if (this.clickListener != null)
						this.clickListener.onHide();
					hit = true;
				}
				if (widget.onTouch(x - this.x, y - this.y + touchY)) {
					hit = true;
				}
				if (hit)
					return true;
			}
		}
		return false;
	}

	@Override
	public final void update() {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).update();
		}
	}

	@Override
	public final boolean onTouch(PointF touch) {
		if (this.contains(touch.x, touch.y)) {
			for (int i = 0; i < items.size(); i++) {
				Panel item = items.get(i);
				PointF tou = new PointF(touch.x - this.x, touch.y - this.y + scrollOffset);
				if (item.onTouch(tou)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onDrag(PointF last, PointF now, float dx, float dy) {
		if (this.contains(last.x, last.y)) {
			for (int i = 0; i < items.size(); i++) {
				Panel item = items.get(i);
				PointF l = new PointF(last.x - this.x, last.y - this.y + scrollOffset);
				PointF n = new PointF(now.x - this.x, now.y - this.y + scrollOffset);
				if (item.onDrag(l, n, dx, dy))
					return true;
			}
			// Items get the drag first; if none takes it and content overflows, dy moves the
			// offset, clamped to 0..pressedY - height. Any drag starting inside the list is
			// consumed even when nothing scrolls.
			if (pressedY > height) {
				scrollOffset += dy;
				if (scrollOffset < 0) {
					scrollOffset = 0;
				} else if (scrollOffset + height > pressedY) {
					scrollOffset = pressedY - height;
				}
				if (scrollBar != null) {
					scrollBar.setScrollOffset((int) (scrollOffset * 100 / (pressedY - height)));
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public final boolean onDragEnd(PointF last, PointF now, float dx, float dy) {
		if (this.contains(now.x, now.y)) {
			for (int i = 0; i < items.size(); i++) {
				Panel item = items.get(i);
				PointF l = new PointF(last.x - this.x, last.y - this.y + scrollOffset);
				PointF n = new PointF(now.x - this.x, now.y - this.y + scrollOffset);
				if (item.onDragEnd(l, n, dx, dy))
					return true;
			}
		}
		return false;
	}

	@Override
	public final boolean onPress(PointF point) {
		if (this.contains(point.x, point.y)) {
			for (int i = 0; i < items.size(); i++) {
				Panel item = items.get(i);
				PointF p = new PointF(point.x - this.x, point.y - this.y + scrollOffset);
				if (item.onPress(p))
					return true;
			}
		}
		return false;
	}

	@Override
	public final boolean onDragStart(PointF last, PointF now, float dx, float dy) {
		if (this.contains(now.x, now.y)) {
			for (int i = 0; i < items.size(); i++) {
				Panel item = items.get(i);
				PointF l = new PointF(last.x - this.x, last.y - this.y + scrollOffset);
				PointF n = new PointF(now.x - this.x, now.y - this.y + scrollOffset);
				if (item.onDragStart(l, n, dx, dy))
					return true;
			}
		}
		return false;
	}

	public final void scrollTo(int index) {
		if (scrollBar != null && pressedY > height) {
			// Maps the index proportionally onto the content height: 600 tall, 10 items, index 4
			// gives 240, then clamped so the box stays within the content. Does nothing without a
			// scroll bar.
			scrollOffset = pressedY * index / items.size();
			if (scrollOffset < 0) {
				scrollOffset = 0;
			} else if (scrollOffset + height > pressedY) {
				scrollOffset = pressedY - height;
			}
			if (scrollBar != null) {
				scrollBar.setScrollOffset((int) (scrollOffset * 100 / (pressedY - height)));
			}
		}
	}

	public final void scrollToEnd() {
		if (pressedY > height) {
			scrollOffset = pressedY - height;
		}
		if (scrollBar != null) {
			scrollBar.setScrollOffset((int) (scrollOffset * 100 / (pressedY - height)));
		}
	}

	public final void removeItem(int index) {
		if (index >= 0 && index < items.size()) {
			// Removing an item breaks the attachment chain, so refresh re-attaches every item and
			// recomputes the extents; an out-of-range index is ignored.
			items.remove(index);
			refresh();
		}
	}

	public final Panel getItem(int index) {
		// No bounds check here: an invalid index throws IndexOutOfBoundsException from the list.
		return items.get(index);
	}

	public final void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public final void clear() {
		// Clears items, scroll offset and bar; selectedIndex keeps its value.
		items.clear();
		scrollOffset = 0;
		this.setPressedPoint(0, 0);
		if (scrollBar != null) {
			scrollBar.onRemove();
			scrollBar = null;
		}
	}

	/**
	 * A hidden bar is released and not built again until it is shown.
	 */
	public final void setScrollBarVisible(boolean visible) {
		scrollBarVisible = visible;
		if (!visible) {
			releaseScrollBar();
		}
	}

	/**
	 * Replaces the list's items by one panel.
	 */
	public final void setContent(Panel content) {
		clear();
		addItem(content);
	}

	public final void releaseScrollBar() {
		if (scrollBar != null) {
			scrollBar.onRemove();
			scrollBar = null;
		}
	}

	private CopyOnWriteArrayList<Panel> items = new CopyOnWriteArrayList<Panel>();
	/**
	 * -1 means no item selected; set by taps or setSelectedIndex and not checked against the item
	 * count.
	 */
	private int selectedIndex = -1;
	/**
	 * Pixels scrolled from the top of the content.
	 */
	private float scrollOffset = 0;
	private SlideBar scrollBar = null;
	private boolean scrollBarVisible = true;
	private int spacing = 0;
	private boolean showSelection = true;
	private boolean autoScroll = false;
	private Bitmap selectionFrame = null;
}
