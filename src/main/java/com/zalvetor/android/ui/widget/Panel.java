/*
 * Groups child widgets into one unit that draws them in insertion order and routes input to them
 * in reverse order, so the last-added child, drawn on top, gets the first chance to consume an
 * event. Adding or removing a child calls refresh, which realigns every child and, unless
 * auto-sizing was turned off, resizes the panel to the children's bounding box.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.PointF;
import com.zalvetor.android.graphics.DrawHelper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class Panel extends Widget {
	/**
	 * When true, refresh recomputes width and height from the children; after disableAutoSize the
	 * size stays at its last computed value.
	 */
	private boolean autoSize = true;

	public Panel() {
		children = new CopyOnWriteArrayList<Widget>();
	}

	/**
	 * Returns null rather than throwing for an out-of-range index.
	 */
	public final Widget getChild(int index) {
		if (index >= 0 && index < children.size()) {
			return children.get(index);
		}
		return null;
	}

	@Override
	public final void refresh() {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).realign();
		}
		if (autoSize) {
			// mx and my track the smallest child left and top edges, seeded by the first child; bw
			// and bh track the largest right and bottom edges, starting from 0. Example: children
			// at x=10 width 50 and x=40 width 30 give mx=10, bw=70, so width=60.
			int bw = 0, bh = 0, mx = 0, my = 0;
			for (int i = 0; i < children.size(); i++) {
				Widget widget = children.get(i);
				if (widget.x < mx || i == 0) {
					mx = widget.x;
				}
				if (widget.y < my || i == 0) {
					my = widget.y;
				}
				if (widget.x + widget.width > bw) {
					bw = widget.x + widget.width;
				}
				if (widget.y + widget.height > bh) {
					bh = widget.y + widget.height;
				}
			}
			width = bw - mx;
			height = bh - my;
			// Height never drops below 30, including with no children, where both extents stay 0.
			if (height < 30) {
				height = 30;
			}
		}
	}

	@Override
	public final void draw(DrawHelper canvas) {
	}

	@Override
	public final void drawExtra(DrawHelper canvas, int x, int y, int w, int h, int ox, int oy) {
		// Children get the same origin and offsets the panel receives, so their coordinates share
		// the panel's frame.
		canvas.setColor(0xffffffff);
		for (int i = 0; i < children.size(); i++) {
			Widget widget = children.get(i);
			widget.drawExtra(canvas, x, y, w, h, ox, oy);
		}
		drawFocus(canvas, x, y, ox, oy);
		startDrag(x, y);
	}

	@Override
	public final boolean onTouch(float x, float y) {
		if (this.contains(x, y)) {
			// A tap inside the panel drops the panel's own focus before the children are asked;
			// the result is false if no child consumes it.
			this.setFocused(false);
			for (int i = children.size() - 1; i >= 0; i--) {
				Widget widget = children.get(i);
				if (widget.onTouch(x, y))
					return true;
			}
		}
		return false;
	}

	@Override
	public final boolean onTouch(PointF touch) {
		// Unlike the float overload, this and the other PointF handlers do not test the panel's
		// bounds before asking the children.
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget widget = children.get(i);
			if (widget.onTouch(touch))
				return true;
		}
		return false;
	}

	@Override
	public final boolean onDrag(PointF last, PointF now, float dx, float dy) {
		if (this.contains(last.x, last.y)) {
			for (int i = children.size() - 1; i >= 0; i--) {
				Widget widget = children.get(i);
				if (widget.onDrag(last, now, dx, dy))
					return true;
			}
		}
		return false;
	}

	@Override
	public final boolean onDragEnd(PointF last, PointF now, float dx, float dy) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget widget = children.get(i);
			if (widget.onDragEnd(last, now, dx, dy))
				return true;
		}
		return false;
	}

	@Override
	public final boolean onPress(PointF last) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget widget = children.get(i);
			if (widget.onPress(last))
				return true;
		}
		return false;
	}

	@Override
	public final boolean onDragStart(PointF last, PointF now, float dx, float dy) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget widget = children.get(i);
			if (widget.onDragStart(last, now, dx, dy))
				return true;
		}
		return false;
	}

	public final void addChild(Widget widget) {
		if (widget != null) {
			children.add(widget);
			// Runs after each addition so the panel's size covers the new child; a null widget is
			// ignored.
			refresh();
		}
	}

	public final boolean removeChild(Widget widget) {
		// Returns false for null or a widget not in the panel; only an actual removal triggers
		// refresh.
		if (widget != null && children.contains(widget)) {
			children.remove(widget);
			refresh();
			return true;
		}
		return false;
	}

	public final void disableAutoSize() {
		autoSize = false;
	}

	public final boolean containsChild(Widget widget) {
		if (widget != null) {
			return children.contains(widget);
		}
		return false;
	}

	@Override
	public final void update() {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).update();
		}
	}

	private CopyOnWriteArrayList<Widget> children;
}
