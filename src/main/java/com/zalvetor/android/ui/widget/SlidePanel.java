package com.zalvetor.android.ui.widget;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.ControlManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sliding container. offset grows toward target while the state is OPEN and shrinks to 0 while it
 * is CLOSED. Children are drawn shifted by offset along the direction code.
 */
public final class SlidePanel extends Widget {
	public static boolean CLOSED = false; // 开关控制
	public static boolean OPEN = true;
	private int direction = 0; // 移动方向
	private long autoCloseDelay = 0; // 自动关闭延时
	private long idleSince = 0;
	public CopyOnWriteArrayList children = new CopyOnWriteArrayList();

	/**
	 * The second argument is stored as the target offset reached when fully open, not as the
	 * initial state.
	 */
	public SlidePanel(int direction, int state) {
		this.direction = direction;
		this.target = state;
	}

	private int target = 0;
	private boolean state = SlidePanel.CLOSED; // 状态：打开、关闭
	private int offset = 0; // 偏移量
	private float speed = 3; // 移动一下需要的步数
	private int minStep = 5; // 最小的移动量

	@Override
	public final void refresh() {
		// The panel's size becomes the largest right and bottom edge among its children.
		int w = 0, h = 0, width = 0, height = 0;

		for (int i = 0; i < children.size(); i++) {
			Widget c = (Widget) children.get(i);
			if (c != null) {
				c.realign();
				if (i == 0) {
					// Only the first child is moved into coordinates relative to this panel.
					c.setPositionNoRefresh(c.x - this.x, c.y - this.y);
				}
			}

			width = c.x + c.width;
			if (w < width)
				w = width;

			height = c.y + c.height;
			if (h < height)
				h = height;
		}
		setSizeNoRefresh(w, h);
	}

	/**
	 * Reversed, the panel leaves the screen by its top edge, the other way from a bar at the bottom
	 * (32, down): a downward code becomes upward, and an upward one (16) stays as it is.
	 */
	public final void setReversed(boolean reversed) {
		if (reversed && (direction & 32) != 0) {
			direction ^= 48;
		}
	}

	public final void setAutoCloseDelay(long delay) {
		// delay is given in seconds and stored in milliseconds. A value of 0 or less turns the
		// timer off.
		autoCloseDelay = 1000 * delay;
	}

	@Override
	public final void draw(DrawHelper g) {
		// Any direction code not listed here draws nothing.
		for (int i = 0; i < children.size(); i++) {
			switch (direction) {
			case 4: // 向左滑动
				((Widget) children.get(i)).drawExtra(g, this.x - offset, this.y,
						width, height, 0, 0);
				break;
			case 8: // 向右滑动
				((Widget) children.get(i)).drawExtra(g, this.x + offset, this.y,
						width, height, 0, 0);
				break;
			case 16:// 向上滑动
				((Widget) children.get(i)).drawExtra(g, this.x, this.y - offset,
						width, height, 0, 0);
				break;
			case 20:// 左上滑动
				((Widget) children.get(i)).drawExtra(g, this.x - offset, this.y
						- offset, width, height, 0, 0);
				break;
			case 24:// 右上滑动
				((Widget) children.get(i)).drawExtra(g, this.x + offset, this.y
						- offset, width, height, 0, 0);
				break;
			case 32:// 向下滑动
				((Widget) children.get(i)).drawExtra(g, this.x, this.y + offset,
						width, height, 0, 0);
				break;
			case 36:// 左下滑动
				((Widget) children.get(i)).drawExtra(g, this.x - offset, this.y
						+ offset, width, height, 0, 0);
				break;
			case 40:// 右下滑动
				((Widget) children.get(i)).drawExtra(g, this.x + offset, this.y
						+ offset, width, height, 0, 0);
				break;
			}
		}
	}

	public final void setState(boolean isOpened) {
		this.state = isOpened;
		// Resetting idleSince restarts the idle timer on every state change.
		this.idleSince = 0;
	}

	@Override
	public final boolean onTouch(float x, float y) {
		// Touches reach children only while the state is CLOSED. The last added child, drawn on
		// top (the bar's icons over its background), gets the event first.
		if (contains(x, y) && this.state == CLOSED) { // 必须关闭着的才能被控制
			for (int i = children.size() - 1; i >= 0; i--) {
				if (((Widget) children.get(i)).onTouch(x, y))
					return true;
			}
		}
		return false;
	}

	@Override
	public final void update() {
		if (state == OPEN) {
			// The step is a third of the remaining distance, truncated to int. With target 100 and
			// speed 3 this gives 33, 55, 70, 80... and it snaps to target once fewer than minStep
			// pixels remain.
			if (offset < target) { // 打开
				offset += (target - offset) / speed;
				if ((target - offset) < minStep) {
					offset = target;
				}
			} else {
				offset = target;
			}
		} else if (state == CLOSED) {
			if (offset > 0) { // 关闭
				// The same decay toward 0. From 100 it gives 66, 44, 29... and snaps to 0 below
				// minStep.
				offset -= offset / speed;
				if (offset < minStep) {
					offset = 0;
				}
			} else {
				offset = 0;
			}
		}
		// 更新自动关闭
		if (state == CLOSED && autoCloseDelay > 0) {
			long cur = System.currentTimeMillis();
			// idleSince of 0 means the timer is not started yet, so the first CLOSED tick starts
			// it.
			if (idleSince == 0)
				idleSince = cur;

			if (cur - idleSince >= autoCloseDelay) {
				// 当前主控件属于本面板时不自动关闭
				Widget primaryControl = ControlManager.getSharedInstance().primaryControl;
				if (primaryControl != null) {
					for (int i = 0; i < children.size(); i++) {
						if (children.get(i) == primaryControl) {
							return;
						}
					}
				}
				// This call also resets idleSince, so the timer restarts.
				setState(SlidePanel.OPEN); // 自动关闭
			}
		}
	}

	public final void addChild(Widget w) {
		if (w == null)
			return;

		// The drag listener is set before adding, and refresh resizes the panel to include the new
		// child.
		w.setParent(this);
		this.children.add(w);
		refresh();
	}
}
