/*
 * Shows a vertical list of ButtonWidget items over a framed background, centered on screen.
 * Touches inside the menu are passed on in menu-local coordinates and record which item was hit; a
 * touch outside marks the menu dead. Drag events are passed on the same way, but they do not
 * change the selection.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui.UiManager;

public final class PopupMenu extends Widget {
	private int selectedIndex;
	private FramePanel background;
	private ButtonWidget[] items;
	private final int itemHeight;
	private final int itemGap;

	/**
	 * @param menus
	 *            菜单
	 * @param background2
	 *            选项的背景图
	 */

	public PopupMenu(String[] menus, Bitmap background2) {
		selectedIndex = 0;
		background = null;
		items = null;
		itemHeight = 20;
		itemGap = 10;
		if (menus == null) {
			throw new NullPointerException("DWPopMenu menus is null!"); //$NON-NLS-1$
		}

		if (background2 == null) {
			throw new NullPointerException("DWPopMenu background is null!"); //$NON-NLS-1$
		}

		this.image = background2;

		int j = background2.getWidth();
		int k = background2.getHeight();

		this.items = new ButtonWidget[menus.length];
		for (int i = 0; i < menus.length; i++) {
			// Items sit 20 from the left and are spaced by the image height plus 20. With an image
			// 30 high they land at y = 10, 60 and 110.
			this.items[i] = new ButtonWidget(menus[i], background2, 20, this.itemGap + (k + 20) * i);
		}

		// The width is the item image width plus four gaps (40). The height is one image height
		// plus 20 per item, so 3 items of height 30 give 150.
		this.background = new FramePanel(UiManager.loadImage("/img/newui/beibaobj_2.gnp"), this.itemGap * 4 + j,
				menus.length * (k + 20));
		this.setSize(this.background.width, this.background.height);
		this.center();
	}

	/**
	 * Sets the same pressed image on every item that is not null. A null image, or no items,
	 * leaves them as they are.
	 */
	public final void setItemBackground(Bitmap background) {
		if (background == null) {
			return;
		}

		if (this.items == null) {
			return;
		}

		for (int i = 0; i < this.items.length; i++) {
			if (this.items[i] != null)
				this.items[i].setPressedImage(background);
		}
	}

	@Override
	public final void draw(DrawHelper canvas) {
		this.background.drawExtra(canvas, x, y, width, height, 0, 0);
		for (int i = 0; i < items.length; i++) {
			items[i].drawExtra(canvas, x, y, width, height, 0, 0);
		}
	}

	/**
	 * Relabels by position; the given array must have at least as many entries as there are items.
	 */
	public final void setItems(String[] items) {
		for (int i = 0; i < this.items.length; i++) {
			this.items[i].setText2(items[i]);
		}
	}

	@Override
	public final boolean onTouch(float touchX, float touchY) {
		// Every item is checked, with no break, so if several items report a hit the last one
		// becomes selectedIndex. Always returns true.
		if (this.contains(touchX, touchY)) {
			for (int i = 0; i < this.items.length; i++) {
				if (this.items[i].onTouch(touchX - x, touchY - y)) {
					selectedIndex = i;
					if (clickListener != null)
						clickListener.onHide();
				}
			}
		} else {// 菜单消失
			markDead();
		}
		return true;
	}

	@Override
	public final void update() {
	}

	/**
	 * A menu built from an empty array has no item 0, so this would throw.
	 */
	public final Widget getFirstItem() {
		return this.items[0];
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	@Override
	public final boolean onTouch(PointF p) {
		// Returns true as soon as one item handles the point, without changing selectedIndex.
		if (contains(p.x, p.y)) {
			for (int i = 0; i < this.items.length; i++) {
				if (this.items[i].onTouch(new PointF(p.x - x, p.y - y))) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onDragEnd(PointF a, PointF b, float vX, float vY) {
		// The points are shifted to menu-local coordinates, because items were placed relative to
		// the menu origin.
		a = new PointF(a.x - x, a.y - y);
		b = new PointF(b.x - x, b.y - y);

		for (int i = 0; i < items.length; i++) {
			if (this.items[i].onDragEnd(a, b, vX, vY)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean onDragStart(PointF a, PointF b, float vX, float vY) {
		a = new PointF(a.x - x, a.y - y);
		b = new PointF(b.x - x, b.y - y);

		for (int i = 0; i < items.length; i++) {
			if (this.items[i].onDragStart(a, b, vX, vY)) {
				return true;
			}
		}
		return false;
	}
}
