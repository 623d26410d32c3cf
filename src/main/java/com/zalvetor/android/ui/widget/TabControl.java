/*
 * Hosts a row of TabPage objects under a strip of tab titles and keeps one of them selected. Each
 * visible tab gets a slot tabWidth wide, and the strip is shifted left by scrollOffset. Tapping
 * the strip selects the tab under the finger. A drag on the strip scrolls it, but only when
 * totalWidth exceeds the control's width. Other events go to the selected page, with their
 * coordinates shifted to be relative to this control, so selectedIndex must always name an
 * existing tab.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.GuideArrow;
import com.zalvetor.android.ui.UiManager;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TabControl extends Widget {
	private int tabWidth = 0; // 标签宽度
	private int tabHeight = 0; // 每行标签的高度
	private int totalWidth = 0; // 总宽度
	private int selectedIndex = 0; // 选中tab页index
	private float pressedY = 0.0f;
	private float scrollOffset = 0.0f; // 标签栏当前的拉动偏移量

	private Bitmap normalImage = null; // 正常状态下的底色
	private Bitmap selectedImage = null; // 选中状态下的底色
	private Bitmap leftArrow = null; // 标签拉动时左边箭头的底色
	private Bitmap rightArrow = null; // 标签拉动时右边箭头的底色

	private int highlightIndex = 0;
	public int arrowOffset = 0;
	public int arrowFrame = 0;
	private final String tabNamePrefix = "TabPage";
	private CopyOnWriteArrayList tabs = new CopyOnWriteArrayList();

	/**
	 * Every tab slot takes the size of the selected-state bitmap, so both bitmaps are required and
	 * a null one throws before any field is set.
	 */
	public TabControl(Bitmap normalImg, Bitmap selectedImg, int w, int h) {
		if (normalImg == null || selectedImg == null)
			throw new NullPointerException("DWTabControl Bitmap is null!");
		super.setSize(w, h);
		this.normalImage = normalImg;
		this.selectedImage = selectedImg;
		tabWidth = selectedImage.getWidth();
		tabHeight = selectedImage.getHeight();
		leftArrow = UiManager.loadImage("/img/newui/jiantou_2.gnp");
		rightArrow = UiManager.loadImage("/img/newui/jiantou_1.gnp");
	}

	/**
	 * Only the upper bound is tested (touch at most tabHeight below the top), so callers first
	 * check contains to rule out points above or outside the control.
	 */
	private boolean isInTabBar(Float y) {
		return (y - this.y) <= tabHeight; // touchY <= tabY+tabHeight 在标签内
	}

	public final void selectTab(int index) {
		if (index < 0 || index >= tabs.size())
			return;
		for (int i = 0; i < tabs.size(); i++) {
			if (index == i) {
				((TabPage) tabs.get(i)).setVisible2(true);
			} else {
				((TabPage) tabs.get(i)).setVisible2(false);
			}
		}
		selectedIndex = index;
	}

	@Override
	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
	}

	@Override
	public final void draw(DrawHelper g) {
		int i = 0, j = 0;
		TabPage tab = null;
		// The clip extends one pixel past width and height so the right and bottom edges are
		// included; it is set again before each tab because drawing a page may change it.
		g.setClip(x, y, width + 1, height + 1);
		drawFocusRing(g);

		touchY = (int) pressedY;
		int offset = (int) scrollOffset;
		for (i = 0, j = 0; i < tabs.size(); i++) {
			tab = (TabPage) tabs.get(i);
			if (tab.visible) {
				g.setClip(x, y, width + 1, height + 1);
				// Slots are counted over visible tabs only (j), matching the slot search in
				// onTouch; with tabWidth 80 and offset 40, the second visible tab starts at x +
				// 40.
				tab.drawTitle(g, selectedImage, normalImage, tab.getText(), x
						+ tabWidth * j - offset, y, tabWidth, tabHeight, tab
						.isVisible2());
				tab.drawExtra(g, x, y, width, height, (int) touchX, (int) touchY);
				j++;
			}
		}
		if (totalWidth > width) { // 只有当总宽度大于本身的宽度时，才能拉动
			// The clip is widened by an arrow width plus 5 on each side, so the arrows can be
			// drawn just outside the tab strip.
			g.setClip(x - leftArrow.getWidth() - 5, y, width
					+ leftArrow.getWidth() * 2 + 10 + 1, height + 1);
			// Frames 1 and 2 give offset 0 and frames 3 to 6 give offset 1, where frame 6 resets
			// the counter and keeps the previous offset; the arrows therefore nudge 5 pixels
			// outward in a repeating cycle.
			arrowFrame += 1;
			if (arrowFrame < 3) {
				arrowOffset = 0;
			} else if (arrowFrame < 6) {
				arrowOffset = 1;
			} else {
				arrowFrame = 0;
			}

			if (scrollOffset == 0.0f) {// 在最左边时
				g.drawBitmapAligned(rightArrow, x + width + arrowOffset * 5, y,
						0);
			} else if (scrollOffset + width >= totalWidth) {// 在最右边时
				g
						.drawBitmapAligned(leftArrow, x - leftArrow.getWidth()
								- arrowOffset * 5, y, 0);
			} else {// 在中间时
				g.drawBitmapAligned(rightArrow, x + width + arrowOffset * 5, y,
						0);
				g.drawBitmapAligned(leftArrow, x - leftArrow.getWidth()
						- arrowOffset * 5, y, 0);
			}
		}
		drawDrag(g);
	}

	public final void addTab(TabPage tp) {
		if (tp == null)
			return;
		if (tp.isEmpty()) {
			tp.setText2(tabNamePrefix + tabs.size());
		}
		// 之前已经设置过位置与大小了，现在根据所在的Parent组件调整一下
		tp.setSize(width, height - tabHeight); // 占用Parent上剩下的空间
		// The page was sized to the space below the strip; its position is then made relative to
		// this control by subtracting x and y, because events reach pages in coordinates relative
		// to the control.
		tp.attachTo(this, 20, 20, 0, tabHeight);
		tp.setPositionNoRefresh(tp.x - x, tp.y - y);
		tp.setParent(this);
		tp.refresh();
		// Only the first tab added is shown selected, which matches the initial selectedIndex of
		// 0.
		if (tabs.size() <= 0) {
			tp.setVisible2(true);
		}
		tabs.add(tp);
		// totalWidth counts all tabs, visible or not; it alone decides whether the strip can
		// scroll and where the scroll stops.
		totalWidth = tabs.size() * tabWidth;
	}

	public final void addTabs(TabPage tps[]) {
		if (tps == null)
			return;
		for (int i = 0; i < tps.length; i++) {
			addTab(tps[i]);
		}
	}

	@Override
	public final boolean onTouch(float x, float y) {
		if (contains(x, y)) {
			// Example: with tabWidth 80, scrollOffset 40 and a touch 50 pixels from the left edge,
			// (50 + 40) / 80 = 1, which picks the second visible tab.
			if (isInTabBar(y)) {
				// ***当前被选中的index,根据scrollOffset一起计算
				int slot = (int) ((x - this.x + scrollOffset) / tabWidth);
				// Slots count only visible tabs, as in draw.
				int idx = -1;
				for (int k = 0, n = 0; k < tabs.size(); k++) {
					if (((TabPage) tabs.get(k)).visible && n++ == slot) {
						idx = k;
						break;
					}
				}
				if (idx < 0 || idx >= tabs.size())
					return false;
				if (this.highlightIndex == idx)
					setFocused(false);

				// Every page is deselected before the chosen one is selected, so exactly one page
				// draws at a time.
				int i = 0;
				for (i = 0; i < tabs.size(); i++) {
					((TabPage) tabs.get(i)).setVisible2(false);
				}
				((TabPage) tabs.get(idx)).setVisible2(true);
				selectedIndex = idx;
				// 发生点击切屏，通知监听器
				if (this.clickListener != null)
					this.clickListener.onHide();
				return true;
			} else {
				return ((TabPage) tabs.get(selectedIndex)).onTouch(x - this.x,
						y - this.y);
			}
		}
		return false;
	}

	@Override
	public final boolean onTouch(PointF p) {
		if (contains(p.x, p.y)) { // 在组件里面
			// On a scrollable strip the touch is neither turned into a tab selection nor
			// forwarded; the method still returns true because the point lies inside the control.
			if (isInTabBar(p.y) && totalWidth > width) { // 当前点击在标签栏上
			} else {
				PointF pp = new PointF(p.x - this.x, p.y - this.y);
				if (((TabPage) tabs.get(selectedIndex)).onTouch(pp)) {
					return true;
				}
			}

			return true; // 在组件范围内就拦截事件
		}
		return false;
	}

	@Override
	public final boolean onDrag(PointF startPoint, PointF currentPoint,
			float intervalX, float intervalY) {
		if (contains(startPoint.x, startPoint.y)) { // 点击在组件里面
			if (isInTabBar(startPoint.y) && totalWidth > width) { // 当前点击在标签栏上
				// totalWidth / width is integer division and is at least 1 in this branch. For
				// example, with totalWidth 600 and width 250 the divisor is 2, so a 10-pixel drag
				// scrolls 5 pixels. The result is then clamped to the range 0 to totalWidth -
				// width.
				scrollOffset += intervalX / (totalWidth / width);
				if (scrollOffset < 0.0f) {
					scrollOffset = 0.0f;
				} else if ((scrollOffset + width) > totalWidth) {
					scrollOffset = totalWidth - width;
				}
			} else { // 其他页
				PointF p1 = new PointF(startPoint.x - this.x, startPoint.y
						- this.y);
				PointF p2 = new PointF(currentPoint.x - this.x, currentPoint.y
						- this.y);
				if (((TabPage) tabs.get(selectedIndex)).onDrag(p1, p2,
						intervalX, intervalY)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onMotion(MotionEvent event, PointF currentPoint) {
		if (contains(currentPoint.x, currentPoint.y)) { // 在组件里面
			if (!isInTabBar(currentPoint.y)) { // 在标签其他页
				PointF p = new PointF(currentPoint.x - this.x,
						currentPoint.y - this.y);
				if (((TabPage) tabs.get(selectedIndex)).onMotion(event, p)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final void update() {
		for (int i = 0; i < tabs.size(); i++) {
			((TabPage) tabs.get(i)).update();
		}
	}

	@Override
	public final boolean onDragEnd(PointF startPoint, PointF endPoint,
			float intervalX, float intervalY) {
		if (contains(endPoint.x, endPoint.y)) { // 拖动的区域在组件范围内
			PointF p1 = new PointF(startPoint.x - this.x, startPoint.y - this.y);
			PointF p2 = new PointF(endPoint.x - this.x, endPoint.y - this.y);
			if (!isInTabBar(startPoint.y)) { // 当前起始点不在标签栏上
				if (((TabPage) tabs.get(selectedIndex)).onDragEnd(p1, p2,
						intervalX, intervalY)) {
					return true;
				}
			}
		}
		return false;
	}

	public final void setHighlightIndex(int index) {
		this.highlightIndex = index;
	}

	@Override
	public final void setSize(int width, int height) {
		super.setSize(width, height);
	}

	@Override
	public final void drawDrag(DrawHelper g) {
		if (draggable) {
			GuideArrow arrow = ControlManager.getSharedInstance().cooldownManager
					.getCurrent();
			if (arrow != null) {
				// The arrow's slot position ignores scrollOffset and uses highlightIndex rather
				// than selectedIndex.
				arrow.draw(g, x + tabWidth * highlightIndex, y, tabWidth,
						tabHeight);
			}
		}
	}

	@Override
	public final boolean onPress(PointF pointer) {
		if (contains(pointer.x, pointer.y)) {
			if (!isInTabBar(pointer.y) || totalWidth <= width) { // 不在可拉动的标签栏上
				PointF p = new PointF(pointer.x - this.x, pointer.y - this.y);
				if (((TabPage) tabs.get(selectedIndex)).onPress(p)) {
					return true; // 处理按压
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onDragStart(PointF startPoint, PointF currentPoint,
			float intervalX, float intervalY) {
		PointF p1 = new PointF(startPoint.x - this.x, startPoint.y - this.y);
		PointF p2 = new PointF(currentPoint.x - this.x, currentPoint.y - this.y);
		// Unlike the other handlers, this one does not check contains; it forwards any drag whose
		// start lies below the strip.
		return !isInTabBar(startPoint.y)
				&& ((TabPage) tabs.get(selectedIndex)).onDragStart(p1, p2,
						intervalX, intervalY);
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}
}
