/*
 * Base type for every on-screen element. Each widget is an integer rectangle with a padding used
 * for hit testing, plus visibility, touchability and a dead flag that a parent Container reads in
 * update() to drop it. The default input handlers only hit-test the padded rectangle, so
 * subclasses override them to act. attachTo and alignTo place the widget against an anchor using
 * bit flags and remember the arguments, so reattach and realign can repeat the placement.
 * setPosition, setSize and attachTo call refresh(), which walks up the parent chain, while the
 * drag and focus methods write shared state in ControlManager.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.GuideArrow;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.Marker;
import com.zalvetor.android.ui2.MenuController;
import com.zalvetor.android.ui2.ToggleListener;

/**
 * 基类
 */
public abstract class Widget {

	/**
	 * Set only through setParent; refresh() climbs this chain until it reaches a widget without a
	 * parent.
	 */
	private Widget parent = null;

	protected Lifecycle clickListener = null;
	protected ControlListener dragListener = null;
	protected Marker touchListener = null;
	protected ToggleListener longClickListener = null;

	protected Bitmap image = null;
	protected String text = null;
	protected float touchX = 0, touchY = 0;
	protected int alpha = 0;
	/**
	 * Written by Container.addChild with the number of children present at insertion.
	 */
	protected int borderWidth = 0;
	protected int x = 0;
	protected int y = 0;
	protected int width = 0;
	protected int height = 0;
	protected int pressedX = 0;
	protected int pressedY = 0;
	/**
	 * Extra margin on each side, used by contains() and by both focus rectangles.
	 */
	private int paddingX = 0;
	private int paddingY = 0;
	/**
	 * These five fields record the last attachTo or alignTo arguments, for reattach() and
	 * realign().
	 */
	protected int targetAlign = 0;
	protected int sourceAlign = 0;
	protected int offsetX = 0;
	protected int offsetY = 0;
	protected Widget anchor = null;
	protected Widget previous = null;
	protected int extraX = 0;
	protected int extraY = 0;
	protected boolean dead = false;
	protected boolean touchable = true;
	protected boolean visible = true;
	protected boolean focused = false;
	protected boolean topmost = false;
	protected boolean draggable = false;
	protected byte mode = 0;
	protected boolean animating = false;
	/**
	 * Scale factors stepped through by nextScale(); scaleIndex points at the next one to return.
	 */
	protected final float[] scaleSteps = { 0.7f, 0.9f, 1.0f };
	protected int scaleIndex = 0;

	/**
	 * The base version only forwards to the parent, so a subclass overriding refresh() anywhere up
	 * the chain sees a descendant's layout change.
	 */
	public void refresh() {
		if (this.parent != null) {
			this.parent.refresh();
		}
	}

	public abstract void draw(DrawHelper paramDrawHelper);

	public final void drawFocus(DrawHelper offScreenCanvas, int offsetX,
			int offsetY, int viewX, int viewY) {
		// Same rectangle as drawFocusRing, shifted by offsetX - viewX and offsetY - viewY for a
		// scrolled view; the stroke's width and height are one less than the clip's.
		if (this.focused) {
			// opaque white
			offScreenCanvas.setColor(-1);
			offScreenCanvas.setClip((float) (this.x + offsetX - viewX - this.paddingX),
					(float) (this.y + offsetY - viewY - this.paddingY), (float) (this.width + 2
							* this.paddingX), (float) (this.height + 2 * this.paddingY));
			offScreenCanvas.strokeRect(this.x + offsetX - viewX - this.paddingX,
					this.y + offsetY - viewY - this.paddingY, -1 + this.width
							+ 2 * this.paddingX, -1 + this.height + 2
							* this.paddingY);
		}
	}

	public void drawExtra(DrawHelper offScreenCanvas, int maxWidth,
			int maxHeight, int offsetX, int offsetY, int viewX, int viewY) {
	}

	public final void setParent(Widget parent) {
		this.parent = parent;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		refresh();
	}

	public abstract void update();

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		refresh();
	}

	public final void setImage(Bitmap image, boolean resizeToImage) {
		// A null image is ignored, leaving image and size unchanged.
		if (image != null) {
			this.image = image;
			if (resizeToImage)
				setSize(image.getWidth(), image.getHeight());
		}
	}

	/**
	 * Clips to the part of this widget that lies inside the visible
	 * (maxWidth x maxHeight) area of a scrolled view.
	 */
	public final byte drawClipped(DrawHelper offScreenCanvas, int offsetX,
			int offsetY, int maxWidth, int maxHeight, int viewX, int viewY) {
		// Screen position of the widget inside the scrolled view.
		int x1 = this.x + offsetX - viewX;
		int y1 = this.y + offsetY - viewY;
		int clipWid = this.width;
		int clipHei = this.height;
		// Top overhang: shrink the height by the part scrolled above and pin the top to offsetY;
		// e.g. y 10, viewY 30, height 50 and offsetY 100 give clip top 100 and height 30.
		if (this.y - viewY < 0) {
			clipHei = this.height + (this.y - viewY);
			if (clipHei < 0) {
				clipHei = 0;
				y1 = offsetY;
			} else {
				y1 = offsetY;
			}
		}
		// Bottom overhang: the height runs to one past the view's bottom; e.g. y 180, viewY 0,
		// height 50, maxHeight 200 and offsetY 100 give y1 280 and height 100 + 200 - 280 + 1 =
		// 21.
		if (this.y - viewY + this.height > maxHeight) {
			clipHei = offsetY + maxHeight - y1 + 1;
			if (clipHei < 0) {
				clipHei = 0;
			}
		}
		// Columns follow the same rules as rows.
		if (this.x - viewX < 0) {
			clipWid = this.width + (this.x - viewX);
			if (clipWid < 0) {
				clipWid = 0;
				x1 = offsetX;
			} else {
				x1 = offsetX;
			}
		}
		if (this.x - viewX + this.width > maxWidth) {
			clipWid = offsetX + maxWidth - x1 + 1;
			if (clipWid < 0) {
				clipWid = 0;
			}
		}
		offScreenCanvas.setClip((float) x1, (float) y1, (float) clipWid, (float) clipHei);
		// The result is the constant -1 whatever the clip.
		return -1;
	}

	public final boolean contains(float x, float y) {
		boolean contained = false;
		// Inclusive on all four padded edges and false whenever the widget is untouchable; e.g. x
		// 100, width 40 and padding 50 accept 50 through 190.
		if ((touchable && x >= this.x - this.paddingX && x <= this.x
				+ this.width + this.paddingX && y >= this.y - this.paddingY && y <= this.y
				+ this.height + this.paddingY)) {
			contained = true;
		}
		return contained;
	}

	public abstract boolean onTouch(float px, float py);

	public boolean onTouch(PointF point) {
		return contains(point.x, point.y);
	}

	public boolean onPress(PointF point) {
		return contains(point.x, point.y);
	}

	public boolean onRelease(PointF point) {
		return contains(point.x, point.y);
	}

	public boolean onDrag(PointF pressPoint, PointF currentPoint, float distX,
			float distY) {
		return contains(pressPoint.x, pressPoint.y);
	}
	
	public boolean onMotion(MotionEvent e, PointF point){		
		// Motion events are not consumed by default.
		return false;
	}

	public boolean onDragStart(PointF pressPoint, PointF currentPoint,
			float velX, float velY) {
		// Drag start and move test the first point argument, while drag end tests the second.
		boolean consumed = contains(pressPoint.x, pressPoint.y);
		return consumed;
	}

	public boolean onDragMove(PointF pressPoint, PointF currentPoint,
			float distX, float distY) {
		boolean consumed = contains(pressPoint.x, pressPoint.y);
		return consumed;
	}

	public boolean onDragEnd(PointF pressPoint, PointF currentPoint,
			float distX, float distY) {
		boolean consumed = contains(currentPoint.x, currentPoint.y);
		return consumed;
	}

	public void onRemove() {
	}
	
	public final void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public final void setPositionNoRefresh(int x, int y) {
		// Unlike setPosition and setSize, the NoRefresh variants skip refresh(), so the parent
		// chain is not notified.
		this.x = x;
		this.y = y;
	}

	public final void drawBounds(DrawHelper offScreenCanvas) {
		offScreenCanvas.setClip((float) this.x, (float) this.y, (float) this.width, (float) this.height);
	}

	public final void setSizeNoRefresh(int x, int y) {
		this.width = x;
		this.height = y;
	}

	public final void drawFocusRing(DrawHelper offScreenCanvas) {
		if (this.focused) {
			// opaque white
			offScreenCanvas.setColor(-1);
			offScreenCanvas.setClip((float) (this.x - this.paddingX), (float) (this.y
					- this.paddingY), (float) (this.width + 2 * this.paddingX),
					(float) (this.height + 2 * this.paddingY));
			offScreenCanvas.strokeRect(this.x - this.paddingX, this.y
					- this.paddingY, -1 + this.width + 2 * this.paddingX, -1
					+ this.height + 2 * this.paddingY);
		}
	}

	public final void setPressedPoint(int x, int y) {
		this.pressedX = x;
		this.pressedY = y;
	}

	public final void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public final void setPadding(int widthPadding, int heightPadding) {
		this.paddingX = widthPadding;
		this.paddingY = heightPadding;
	}

	public final void startDrag(int offsetX, int startY) {
		// Only a draggable widget acts here: it becomes ControlManager's primaryControl and the
		// viewport is set to its rectangle shifted by the offsets. drawDrag does the same without
		// offsets, and Container.draw clears primaryControl before each frame's children draw.
		if (this.draggable) {
			if (ControlManager.getSharedInstance() != null) {
				ControlManager.getSharedInstance().primaryControl = this;
				ControlManager.getSharedInstance().setViewport(this.x + offsetX,
						this.y + startY, this.width, this.height);
			}
		}
	}

	public void drawDrag(DrawHelper offScreenCanvas) {
		if (this.draggable) {
			if (ControlManager.getSharedInstance() != null) {
				ControlManager.getSharedInstance().primaryControl = this;
				ControlManager.getSharedInstance().setViewport(this.x, this.y,
						this.width, this.height);
			}
		}
	}

	public final int getWidth() {
		return this.width;
	}

	public final void setFocused(boolean focused) {
		// This writes draggable, the flag that startDrag and drawDrag check, not focused. Going
		// from draggable to not draggable advances the shared menu: the active guide loses its
		// draggable flag, and selected moves to the next entry unless already on the last (e.g. 1
		// of 3 entries becomes 2). If that entry's index is 0 or less, its findTarget() becomes
		// the active guide and its stage is reset to 0.
		if ((this.draggable) && (!focused)) {
			if (ControlManager.getSharedInstance() != null) {
				MenuController currentMenu = ControlManager.getSharedInstance().cooldownManager;
				if (currentMenu.activeGuide != null) {
					currentMenu.activeGuide.draggable = false;
				}
				if (currentMenu.selected < -1
						+ currentMenu.entries.size()) {
					currentMenu.selected++;
					GuideArrow nextArrow = currentMenu.getCurrent();
					if (nextArrow != null && nextArrow.index <= 0) {
						currentMenu.activeGuide = nextArrow.findTarget();
						nextArrow.stage = 0;
					}
				}
			}
		}
		this.draggable = focused;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}

	public final String getText() {
		return this.text;
	}

	public final boolean isEmpty() {
		// True for null or an empty string.
		boolean empty = true;
		if ((this.text != null) && (!this.text.equals(""))) {
			empty = false;
		}
		return empty;
	}

	public final void markDead() {
		// A Container parent removes the widget in its next update() and calls onRemove();
		// Container and MessageDialog mark themselves this way on outside taps.
		this.dead = true;
	}

	public final boolean isDead() {
		return this.dead;
	}

	public final void clearDead() {
		this.dead = false;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final boolean isAnimating() {
		return this.animating;
	}

	public final float nextScale() {
		// Post-increment: call hasNextScale() first, since a fourth call without a reset throws
		// ArrayIndexOutOfBoundsException.
		return this.scaleSteps[(this.scaleIndex++)];
	}

	public final boolean hasNextScale() {
		boolean hasMore = false;
		// Running out also clears animating, so this check is what ends the animation.
		if (this.scaleIndex < this.scaleSteps.length) {
			hasMore = true;
		} else {
			this.animating = false;
		}
		return hasMore;
	}

	public final byte getMode() {
		return this.mode;
	}

	public final boolean isTopmost() {
		return this.topmost;
	}

	public final void clearDraggable() {
		this.draggable = false;
	}

	public final void reattach() {
		// Repeats the stored placement against the anchor's current position, e.g. after the
		// anchor moved; realign does the same without refresh().
		if (this.anchor != null) {
			attachTo(this.anchor, this.targetAlign, this.sourceAlign,
					this.offsetX, this.offsetY);
		}
	}

	public final void realign() {
		if (this.anchor != null) {
			alignTo(this.anchor, this.targetAlign, this.sourceAlign,
					this.offsetX, this.offsetY);
		}
	}

	public final void center() {
		// Sets coordinates directly without refresh(); subtraction binds before the shift, giving
		// (screen - size) / 2 rounded down.
		this.x = GameActivity.screenWidth - this.width >> 1;
		this.y = GameActivity.screenHeight - this.height >> 1;
	}

	public final void alignTo(Widget anchor, int targetAlign, int sourceAlign,
			int offsetX, int offsetY) {
		// Same placement as attachTo, but without refresh() and not overridable.
		if (anchor != null) {
			this.anchor = anchor;
			this.targetAlign = targetAlign;
			this.sourceAlign = sourceAlign;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			if ((sourceAlign & 0x4) != 0) {
				this.x = anchor.x;
			} else {
				if ((sourceAlign & 0x8) != 0) {
					this.x = anchor.x + anchor.width;
				} else if ((sourceAlign & 0x1) != 0) {
					this.x = (anchor.x + (anchor.width >> 1));
				}
			}
			if ((sourceAlign & 0x10) != 0) {
				this.y = anchor.y;
			} else {
				if ((sourceAlign & 0x20) != 0) {
					this.y = anchor.y + anchor.height;
				} else if ((sourceAlign & 0x2) != 0) {
					this.y = (anchor.y + (anchor.height >> 1));
				}
			}
			if ((targetAlign & 0x4) != 0) {
				this.x += 0;
			} else {
				if ((targetAlign & 0x8) != 0) {
					this.x -= this.width;
				} else if ((targetAlign & 0x1) != 0) {
					this.x -= (this.width >> 1);
				}
			}
			if ((targetAlign & 0x10) != 0) {
				this.y += 0;
			} else {
				if ((targetAlign & 0x20) != 0) {
					this.y -= this.height;
				} else if ((targetAlign & 0x2) != 0) {
					this.y -= (this.height >> 1);
				}
			}
			this.x += offsetX;
			this.y += offsetY;
		}
	}

	public final void attachTo(Widget anchor, int targetAlign, int sourceAlign) {
		attachTo(anchor, targetAlign, sourceAlign, 0, 0);
	}

	public void attachTo(Widget anchor, int targetAlign, int sourceAlign,
			int offsetX, int offsetY) {
		if (anchor != null) {
			this.anchor = anchor;
			this.targetAlign = targetAlign;
			this.sourceAlign = sourceAlign;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			// sourceAlign picks a point on the anchor: 0x4 is the left edge, 0x8 the right edge
			// and 0x1 the horizontal middle; 0x10 is the top, 0x20 the bottom and 0x2 the vertical
			// middle. The first flag tested wins, and with none set on an axis that coordinate
			// keeps its old value.
			if ((sourceAlign & 0x4) != 0) {
				this.x = anchor.x;
			} else {
				if ((sourceAlign & 0x8) != 0) {
					this.x = anchor.x + anchor.width;
				} else if ((sourceAlign & 0x1) != 0) {
					this.x = (anchor.x + (anchor.width >> 1));
				}
			}
			if ((sourceAlign & 0x10) != 0) {
				this.y = anchor.y;
			} else {
				if ((sourceAlign & 0x20) != 0) {
					this.y = anchor.y + anchor.height;
				} else if ((sourceAlign & 0x2) != 0) {
					this.y = (anchor.y + (anchor.height >> 1));
				}
			}
			// targetAlign uses the same flags to pick which point of this widget lands there,
			// subtracting nothing, the full size or half of it; e.g. anchor x 100 and width 200
			// with source 0x8 give 300, target 0x1 with width 40 gives 280, and offsetX 10 gives
			// 290.
			if ((targetAlign & 0x4) != 0) {
				this.x += 0;
			} else {
				if ((targetAlign & 0x8) != 0) {
					this.x -= this.width;
				} else if ((targetAlign & 0x1) != 0) {
					this.x -= (this.width >> 1);
				}
			}
			if ((targetAlign & 0x10) != 0) {
				this.y += 0;
			} else {
				if ((targetAlign & 0x20) != 0) {
					this.y -= this.height;
				} else if ((targetAlign & 0x2) != 0) {
					this.y -= (this.height >> 1);
				}
			}
			// Offsets are applied last, in pixels, after alignment.
			this.x += offsetX;
			this.y += offsetY;
			refresh();
		}
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final void setAnimating(boolean animating) {
		// true restarts at 0.7; false puts the index on the last step, so one more nextScale()
		// yields 1.0.
		this.animating = animating;
		if (this.animating)
			this.scaleIndex = 0;
		else
			this.scaleIndex = (-1 + this.scaleSteps.length);
	}

	public final void setDragListener(ControlListener listener) {
		// These listener setters reject null with a NullPointerException instead of storing it.
		if (listener == null) {
			throw new NullPointerException("add drag listener is null!");
		}
		this.dragListener = listener;
	}

	public final void setTopmost(boolean topmost) {
		this.topmost = topmost;
	}

	public final void setClickListener(Lifecycle listener) {
		if (listener == null) {
			throw new NullPointerException("add listener is null!");
		}
		this.clickListener = listener;
	}

	public void setText2(String text) {
		this.text = text;
	}

	public final void setLongClickListener(ToggleListener listener) {
		if (listener == null) {
			throw new NullPointerException("add long listener is null!");
		}
		this.longClickListener = listener;
	}

	public final ToggleListener getLongClickListener() {		
		return this.longClickListener;
	}
}
