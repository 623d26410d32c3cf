/*
 * Groups child widgets into one rectangle. Children are drawn in list order, and each input event
 * goes to them from the last child back to the first, so later children are drawn on top and asked
 * first. Each handler stops at the first child that consumes the event. It also stops after asking
 * a child that ControlManager.isDialogOrMenu reports, so widgets beneath an open dialog get
 * nothing. update() ticks every child and removes a dead one, while onRemove() tears the whole
 * subtree down. Every constructor sets a 50-pixel padding, so hit tests reach 50 pixels beyond the
 * drawn edges.
 */
package com.zalvetor.android.ui.widget;

import android.view.MotionEvent;
import android.graphics.PointF;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.GuideArrow;
import com.zalvetor.android.ui2.Marker;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 容器
 */
public final class Container extends Widget {

	/** When true, no background is filled behind the children. */
	public boolean active = true;
	/**
	 * Fill color for the background that draw paints when active is false.
	 */
	private int borderColor = -869702285;
	private boolean modal = false;
	private boolean hideOnOutsideTouch = true;
	/**
	 * Set by lockChildren(); afterwards an event inside the bounds that no child takes falls
	 * through to the modal result instead of being consumed.
	 */
	private boolean childrenLocked = false;
	private int defaultSize = 50;
	/**
	 * Last point that pressed this container while a long-click listener was set; only onPress
	 * writes these two fields.
	 */
	public float lastTouchX = 0F;
	public float lastTouchY = 0F;
	/**
	 * List order is z-order: index 0 is drawn first and asked last for input, and addChild keeps
	 * topmost children at the end.
	 */
	private CopyOnWriteArrayList children = new CopyOnWriteArrayList();

	public Container() {
		this.active = true;
		setPadding(this.defaultSize, this.defaultSize);
	}

	public final void setBorderColor(int color) {
		this.borderColor = color;
	}

	@Override
	public final void draw(DrawHelper offScreenCanvas) {
		if (!this.active) {
			offScreenCanvas.setClip((float) this.x, (float) this.y, (float) this.width, (float) this.height);
			offScreenCanvas.setColor(this.borderColor);
			offScreenCanvas.fillRect(this.x, this.y, this.width, this.height);
		}
		// primaryControl is cleared before the children draw, so the guide arrow below appears
		// only if a child sets it during this frame, as Widget.drawDrag does for a draggable
		// widget.
		ControlManager controlManager = ControlManager.getSharedInstance();
		if (controlManager != null)
			controlManager.primaryControl = null;
		for (int i = 0; i < this.children.size(); i++) {
			Widget child = (Widget) this.children.get(i);
			if (child.visible)
				child.draw(offScreenCanvas);
		}
		// The guide arrow is drawn after the children so it sits above them, placed by the
		// viewport that the drawing child set.
		GuideArrow activeGuide = ControlManager.getSharedInstance().cooldownManager
				.getCurrent();
		if ((activeGuide != null) && (controlManager != null)
				&& (controlManager.primaryControl != null)) {
			activeGuide.draw(offScreenCanvas, controlManager.viewOffsetX,
					controlManager.viewOffsetY, controlManager.viewWidth,
					controlManager.viewHeight);
		}
		drawFocusRing(offScreenCanvas);
	}

	public final void setModal(boolean modal) {
		this.modal = modal;
	}

	@Override
	public final boolean onTouch(PointF point) {
		if (contains(point.x, point.y)) {
			// Walk from the top-most child down; the first child that returns true ends dispatch.
			for (int i = -1 + this.children.size(); i >= 0; i--) {
				boolean childConsumed = ((Widget) this.children.get(i))
						.onTouch(point);
				if (childConsumed) {
					return true;
				}
				// A dialog or menu that did not consume the event still hides everything below it.
				if (ControlManager
						.isDialogOrMenu((Widget) this.children.get(i))) {
					break;
				}
			}
			// Result when no child took the event: inside and unlocked gives true; otherwise the
			// result is !modal, so a non-modal container reports true even for a point outside it
			// and a modal one reports false.
			if (!this.childrenLocked)
				return true;
		}
		return !this.modal;
	}

	@Override
	public final boolean onDrag(PointF currentPoint, PointF downPoint,
			float distX, float distY) {
		// Containment uses the current point here, whereas the drag start, move and end handlers
		// test the down point.
		if (contains(currentPoint.x, currentPoint.y)) {
			for (int i = -1 + this.children.size(); i >= 0; i--) {
				boolean childConsumed = ((Widget) this.children.get(i))
						.onDrag(currentPoint, downPoint, distX, distY);
				if (childConsumed) {
					return true;
				}
				if (ControlManager
						.isDialogOrMenu((Widget) this.children.get(i))) {
					break;
				}
			}
			if (!this.childrenLocked)
				return true;
		}
		return !this.modal;
	}

	@Override
	public final boolean onDragStart(PointF currentPoint, PointF downPoint,
			float velX, float velY) {
		if (contains(downPoint.x, downPoint.y)) {
			if (this.touchListener != null) {
				Marker listener = this.touchListener;
			}
			for (int i = -1 + this.children.size(); i >= 0; i--) {
				boolean childConsumed = ((Widget) this.children.get(i))
						.onDragStart(currentPoint, downPoint, velX, velY);
				if (childConsumed) {
					return true;
				}
				if (ControlManager
						.isDialogOrMenu((Widget) this.children.get(i))) {
					break;
				}
			}
			if (!this.childrenLocked)
				return true;
		}
		return !this.modal;
	}

	@Override
	public final boolean onDragMove(PointF currentPoint, PointF downPoint,
			float distX, float distY) {
		if (contains(downPoint.x, downPoint.y)) {
			for (int i = -1 + this.children.size(); i >= 0; i--) {
				Widget child = (Widget) this.children.get(i);
				boolean childConsumed = child.onDragMove(currentPoint,
						downPoint, distX, distY);
				if (childConsumed) {
					return true;
				}
				if (ControlManager
						.isDialogOrMenu((Widget) this.children.get(i))) {
					break;
				}
			}
			if (!this.childrenLocked)
				return true;
		}
		return !this.modal;
	}

	@Override
	public final boolean onDragEnd(PointF currentPoint, PointF downPoint,
			float distX, float distY) {
		if (contains(downPoint.x, downPoint.y)) {
			// Ends the long press that onPress began with onToggle(true), before the children see
			// the release.
			if (this.longClickListener != null) {
				longClickListener.onToggle(false);
			}
			for (int i = -1 + this.children.size(); i >= 0; i--) {
				Widget child = (Widget) this.children.get(i);
				boolean childConsumed = child.onDragEnd(currentPoint,
						downPoint, distX, distY);
				if (childConsumed)
					return true;

				if (ControlManager
						.isDialogOrMenu((Widget) this.children.get(i))) {
					break;
				}
			}

			// Reached only when no child consumed the drag end; the listener gets whatever control
			// ControlManager reports as dragged.
			if (this.dragListener != null)
				this.dragListener.onControl(ControlManager.getSharedInstance()
						.getDraggedControl());
			if (!this.childrenLocked)
				return true;
		}
		return !this.modal;
	}

	@Override
	public final boolean onTouch(float px, float py) {
		if (contains(px, py)) {
			for (int i = -1 + this.children.size(); i >= 0; i--) {
				boolean childConsumed = ((Widget) this.children.get(i))
						.onTouch(px, py);
				if (childConsumed) {
					return true;
				}
				if (ControlManager
						.isDialogOrMenu((Widget) this.children.get(i))) {
					break;
				}
			}
			if (!this.childrenLocked)
				return true;
		} else if (this.hideOnOutsideTouch) {
			// Unlike the PointF variant, a tap outside a container that hides on outside touch
			// marks it dead and is consumed; the parent's update() then removes it.
			markDead();
			return true;
		}
		return !this.modal;
	}

	@Override
	public final boolean onPress(PointF point) {
		if (contains(point.x, point.y)) {
			// The press point is stored before the listener fires, so the fields are already
			// current when onToggle(true) runs.
			if (this.longClickListener != null) {
				this.lastTouchX = point.x;
				this.lastTouchY = point.y;
				this.longClickListener
						.onToggle(true);
			}
			for (int i = -1 + this.children.size(); i >= 0; i--) {
				boolean childConsumed = ((Widget) this.children.get(i))
						.onPress(point);
				if (childConsumed) {
					return true;
				}
				if (ControlManager
						.isDialogOrMenu((Widget) this.children.get(i))) {
					break;
				}
			}
			if (!this.childrenLocked)
				return true;
		}
		return !this.modal;
	}

	public final void addChild(Widget child) {
		if (child != null) {
			// The child's borderWidth receives the child count before insertion, e.g. 2 for a
			// third child.
			child.setBorderWidth(this.children.size());
			int index = this.children.size();
			if (index > 0) {
				// A non-topmost child goes just after the last non-topmost one, keeping topmost
				// children at the end; e.g. [A, B, T] with T topmost plus C gives [A, B, C, T]. If
				// every existing child is topmost, no slot is found and the child is appended
				// after them.
				if (!child.isTopmost()) {
					for (int i = -1 + this.children.size(); i >= 0; i--) {
						if (!((Widget) this.children.get(i)).isTopmost()) {
							this.children.add(i + 1, child);
							return;
						}
					}
				}
				this.children.add(child);
				return;
			}
			this.children.add(child);
		}
	}

	@Override
	public final boolean onRelease(PointF point) {
		if (contains(point.x, point.y)) {
			for (int i = -1 + this.children.size(); i >= 0; i--) {
				boolean childConsumed = ((Widget) this.children.get(i))
						.onRelease(point);
				if (childConsumed) {
					return true;
				}
				if (ControlManager
						.isDialogOrMenu((Widget) this.children.get(i))) {
					break;
				}
			}
			if (!this.childrenLocked)
				return true;
		}
		return !this.modal;
	}

	@Override
	public final boolean onMotion(MotionEvent e, PointF point) {
		if (contains(point.x, point.y)) {
			if (this.touchListener != null) {
				Marker listener = this.touchListener;
			}
			for (int i = -1 + this.children.size(); i >= 0; i--) {
				boolean childConsumed = ((Widget) this.children.get(i))
						.onMotion(e, point);
				if (childConsumed) {
					return true;
				}
				if (ControlManager
						.isDialogOrMenu((Widget) this.children.get(i))) {
					break;
				}
			}
			if (!this.childrenLocked)
				return true;
		}
		return !this.modal;
	}

	@Override
	public final void onRemove() {
		// Children are detached from the front one at a time and each gets onRemove(), so nested
		// containers empty their own subtrees too.
		if (this.children != null)
			while (this.children.size() > 0) {
				Widget child = (Widget) this.children.remove(0);
				if (child != null)
					child.onRemove();
			}
	}

	@Override
	public final void update() {
		// Every child is updated, but a pass removes and calls onRemove() on only the last dead
		// child it finds; any other dead child stays until a later pass.
		Widget dead = null;
		for (int i = 0; i < this.children.size(); i++) {
			Widget child = (Widget) this.children.get(i);
			child.update();
			if (child.isDead()) {
				dead = child;
			}
		}
		if (dead != null) {
			dead.onRemove();
			this.children.remove(dead);
		}
	}

	public final void removeChild(Widget child) {
		if (child != null) {
			// Unlike update(), this does not call onRemove() on the child.
			this.children.remove(child);
		}
	}

	public final void lockChildren() {
		this.childrenLocked = true;
	}

	public final boolean hasChild(Widget child) {
		boolean contained = false;
		if (child != null) {
			contained = this.children.contains(child);
		}
		return contained;
	}

	public Container(int width, int height) {
		// Centers on screen: subtraction binds before the shift, so screen width 800 and width 400
		// give x = 200.
		setPosition(GameActivity.screenWidth - width >> 1, GameActivity.screenHeight - height >> 1);
		setSize(width, height);
		// The sized constructors set active false so draw fills the background; only the
		// no-argument constructor leaves it true.
		this.active = false;
		setPadding(this.defaultSize, this.defaultSize);
	}

	public Container(byte mode) {
		this(mode, (byte) 0);
		setPadding(this.defaultSize, this.defaultSize);
	}

	public Container(int x, int y, int width, int height) {
		setPosition(x, y);
		setSize(width, height);
		this.active = false;
		setPadding(this.defaultSize, this.defaultSize);
	}

	public final void setHideOnOutsideTouch(boolean hide) {
		this.hideOnOutsideTouch = hide;
	}

	public Container(byte mode, byte extra) {
		// Sizes come from the design size but positions from the screen size. Mode 0 is nearly
		// full size and centered, and mode 3 is half width and centered. Modes 1 and 2 are half
		// width, centered in the left or right half of the screen, and modal. Any other value
		// leaves size and position at zero.
		switch (mode) {
		case 0:
			setSize(ControlManager.designWidth - 40, ControlManager.designHeight - 60);
			center();
			break;
		case 1:
			setSize(ControlManager.designWidth / 2 - 30, ControlManager.designHeight - 60);
			// E.g. design width 800 gives width 370; on an 800-wide screen x = (400 - 370) / 2 =
			// 15, centering it in the left half.
			setPosition((GameActivity.screenWidth / 2 - this.width) / 2, (GameActivity.screenHeight - this.height) / 2);
			this.modal = true;
			break;
		case 3:
			setSize(ControlManager.designWidth / 2 - 40, ControlManager.designHeight - 60);
			center();
			break;
		case 2:
			setSize(ControlManager.designWidth / 2 - 30, ControlManager.designHeight - 60);
			// Same centering in the right half: with the numbers above, x = 400 + 15 = 415.
			setPosition(
					GameActivity.screenWidth / 2
							+ (GameActivity.screenWidth / 2 - this.width)
							/ 2,
					(GameActivity.screenHeight - this.height) / 2);

			this.modal = true;
		}

		this.active = false;
		setPadding(this.defaultSize, this.defaultSize);
	}
}
