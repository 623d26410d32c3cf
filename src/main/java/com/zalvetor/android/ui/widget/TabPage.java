/*
 * Holds the child widgets of one tab and lays them out relative to the page's own origin. It draws
 * them, and the focus frame, only while selected is set, and TabControl sets that flag through
 * setVisible2. Input events are translated into page-relative coordinates and offered to the
 * children from the last added to the first, stopping at the first child that handles them. Adding
 * or removing a child reruns refresh, which measures the content and creates a scroll bar when the
 * content is taller than the page.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TabPage extends Widget {
	private CopyOnWriteArrayList children = new CopyOnWriteArrayList(); // 子组件列表
	private SlideBar scrollBar = null; // 垂直滚动条
	private boolean selected = false;
	private FontCache font = FontCache.forScreen();

	@Override
	public final void refresh() {
		// The loops run in two passes: every child is realigned first, then each is repositioned
		// relative to the page and refreshed, and its far edges are tracked in maxW and maxH.
		int i, maxH = 0, maxW = 0, w, h;
		for (i = 0; i < children.size(); i++) { // 搞定size
			((Widget) children.get(i)).realign();
		}
		for (i = 0; i < children.size(); i++) { // 搞定pos
			Widget c = (Widget) children.get(i);
			c.setPositionNoRefresh(c.x - x, c.y - this.y);
			c.refresh();
			w = c.x + c.width;
			if (maxW < w)
				maxW = w;
			h = c.y + c.height;
			if (maxH < h)
				maxH = h;
		}
		// Example: if children end at x 200 and y 500 on a page 300 high, a new SlideBar the
		// page's height is attached and setPressedPoint gets (200 minus the bar width, 500). The
		// old bar is dropped on every such refresh.
		if (maxH > height) {
			scrollBar = null;
			scrollBar = new SlideBar(height);
			scrollBar.attachTo(this, 20, 24, -scrollBar.getWidth(), 0);
			setPressedPoint(maxW - scrollBar.getWidth(), maxH);
		} else {
			setPressedPoint(maxW, maxH);
		}
	}

	public final void setTitleFont(FontCache titleFont) {
		font = titleFont;
	}

	@Override
	public final void draw(DrawHelper g) {
		int i;
		Widget c;
		if (selected) {
			for (i = 0; i < children.size(); i++) {
				c = (Widget) children.get(i);
				if (c.visible) {
					c.drawExtra(g, x, y, width, height, 0, 0); // 位置信息全部向上传递
				}
			}
		}
	}

	@Override
	public final void drawExtra(DrawHelper g, int x, int y, int width, int height, int pressedX, int pressedY) {
		int i;
		Widget c;
		if (selected) {
			drawFocus(g, x, y, pressedX, pressedY); // 自身焦点框
			for (i = 0; i < children.size(); i++) {
				c = (Widget) children.get(i);
				if (c.visible) {
					c.drawExtra(g, x + this.x, y + this.y, this.width,
							this.height, pressedX, pressedY); // 位置信息全部向上传递
				}
			}
		}
	}

	public final void drawTitle(DrawHelper g, Bitmap selTitleBitmap,
			Bitmap bg2, String title, int x, int y, int w, int h,
			boolean visible2) {
		int strX = 0, strW = 0;
		// x becomes the tab's horizontal centre and titleY its bottom edge. The text starts half
		// its measured width left of the centre, so a 40-pixel title in a tab at x 100 with width
		// 80 starts at 120. Nothing is drawn when the title or the relevant bitmap is null.
		x += w / 2;
		int titleY = y + h;
		y += h / 2;
		strW = (int) font.measureText(title) / 2;
		strX = x;
		int titleTextY = y - font.getHeight() / 2;
		if (visible2) {
			if (selTitleBitmap != null && title != null) {
				g.drawBitmapAligned(selTitleBitmap, strX, titleY, 33);
				g.drawOutlinedTextAligned(font, title, 0xFF0F0601, 0xFFFFFFFF, strX - strW, titleTextY, 20);
			}
		} else {
			if (bg2 != null && title != null) {
				g.drawBitmapAligned(bg2, strX, titleY, 33);
				g.drawOutlinedTextAligned(font, title, 0xFF0F0601, 0xFFFFFFFF, strX - strW, titleTextY, 20);
			}
		}
	}

	public final void setVisible2(boolean visible2) {
		selected = visible2;
	}

	public final boolean isVisible2() {
		return selected;
	}

	@Override
	public final boolean onTouch(float x, float y) {
		if (contains(x, y)) {
			for (int i = children.size() - 1; i >= 0; i--) {
				if (((Widget) children.get(i)).onTouch(x-this.x, y-this.y))
					return true;
			}
			// Unlike onTouch(PointF), a touch inside the page that no child handles is not
			// consumed.
			return false;
		}
		return false;
	}

	@Override
	public final boolean onTouch(PointF p) {
		if (contains(p.x, p.y)) { // 在组件里面
			PointF pp = new PointF(p.x - x, p.y - y);
			for (int i = children.size() - 1; i >= 0; i--) {
				if (((Widget) children.get(i)).onTouch(pp)) {
					return true;
				}
			}
			// The event is consumed here even if no child took it, so it cannot reach anything
			// behind the page.
			return true; // 在组件范围内就拦截事件
		}
		return false;
	}

	@Override
	public final boolean onDrag(PointF startPoint, PointF currentPoint,
			float intervalX, float intervalY) {
		if (contains(startPoint.x, startPoint.y)) { // 点击在组件里面
			PointF p1 = new PointF(startPoint.x - this.x, startPoint.y - this.y);
			PointF p2 = new PointF(currentPoint.x - this.x, currentPoint.y
					- this.y);
			for (int i = children.size() - 1; i >= 0; i--) { // 反向遍历
				if (((Widget) children.get(i)).onDrag(p1, p2, intervalX,
						intervalY)) {
					return true; // 处理拖动
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onMotion(MotionEvent event, PointF currentPoint) {
		if (contains(currentPoint.x, currentPoint.y)) { // 在组件里面
			PointF p = null;
			for (int i = children.size() - 1; i >= 0; i--) { // 反向遍历
				p = new PointF(currentPoint.x - this.x, currentPoint.y - this.y);
				if (((Widget) children.get(i)).onMotion(event, p))
					return true; // 处理拖动移动
			}
		}
		return false;
	}

	@Override
	public final void update() {
		for (int i = 0; i < children.size(); i++) {
			Widget w = (Widget) children.get(i);
			if (w != null) {
				w.update();
			}
		}
	}

	public final void addChild(Widget w) { // 添加子组件
		if (w == null)
			return;
		w.setParent(this); // 先设置拖动监听再添加
		children.add(w);
		refresh(); // 只要有添加就自动刷新布局
	}

	@Override
	public final boolean onDragEnd(PointF startPoint, PointF endPoint,
			float intervalX, float intervalY) {
		if (contains(endPoint.x, endPoint.y)) { // 拖动的区域在组件范围内
			PointF p1 = new PointF(startPoint.x - this.x, startPoint.y - this.y);
			PointF p2 = new PointF(endPoint.x - this.x, endPoint.y - this.y);
			for (int i = children.size() - 1; i >= 0; i--) {
				if (((Widget) children.get(i)).onDragEnd(p1, p2, intervalX,
						intervalY))
					return true; // 处理拖动松开
			}
		}
		return false;
	}

	public final void removeChild(Widget w) {
		if (w == null)
			return;
		children.remove(w);
		refresh();
	}

	@Override
	public final boolean onPress(PointF pointer) {
		if (contains(pointer.x, pointer.y)) { // 判断当前按压是否在组件内
			PointF p = new PointF(pointer.x - this.x, pointer.y - this.y);
			for (int i = children.size() - 1; i >= 0; i--) { // 反向遍历
				if (((Widget) children.get(i)).onPress(p)) {
					return true; // 处理按压
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onDragStart(PointF startPoint, PointF currentPoint,
			float intervalX, float intervalY) {
		// There is no bounds check, so any drag start is offered to the children.
		PointF p1 = new PointF(startPoint.x - this.x, startPoint.y - this.y);
		PointF p2 = new PointF(currentPoint.x - this.x, currentPoint.y - this.y);
		boolean ret = false;
		for (int i = children.size() - 1; i >= 0; i--) { // 反向遍历
			if (((Widget) children.get(i)).onDragStart(p1, p2, intervalX,
					intervalY)) {
				ret = true; // 处理拖动
				break;
			}
		}
		return ret;
	}

	/**
	 * The layout is not refreshed here, so size and extents stay as they were until the next
	 * addChild or removeChild.
	 */
	public final void clearChildren() {
		children.clear();
		if (scrollBar != null) {
			scrollBar.onRemove();
			scrollBar = null;
		}
	}
}
