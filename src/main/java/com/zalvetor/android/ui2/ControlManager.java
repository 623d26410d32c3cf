/*
 * Keeps one shared, z-ordered list of widgets and routes drawing, per-tick updates and input
 * through it. Input dispatchers walk the list from its end (topmost) toward index 0 and stop at
 * the first widget that consumes the event, while drawControls and update walk from index 0
 * upward, so later widgets paint over earlier ones. A drag in progress lives in draggedControl and
 * dragOffsetX/Y: dispatchDrag moves it, drawControls paints its zoomed preview, and
 * dispatchDragEnd delivers and clears it. loadImages must run before drawing, because the draw
 * methods use the offscreen canvas and the animation bitmaps it creates; frameCounter, advanced by
 * update, picks their frames.
 */
package com.zalvetor.android.ui2;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.SpriteDrawer;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.ImageResource;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui.widget.Widget;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ControlManager {
	public final static int[] colors = { 0xff520602, 0xffffd449, 0xff966301,
			0xff520602 };

		// 横屏设计分辨率
		public static int designWidth = 800;
		public static int designHeight = 480;
		/**
		 * Number of select-corner frames; sizes selectRects and matches the frameCounter % 8 cycle
		 * in drawSelectCorners.
		 */
		private final int directionCount = 8;
		private final String imageDirectory = "/img/newui/";
		/**
		 * Scale applied to the dragged item's preview, its frame and its cross strokes in
		 * drawControls.
		 */
		private final float zoomScale = 1.5f;
		private final int dirFour = 4;
		private final int dirFive = 5;
		private final int dirOne = 1;
		/**
		 * Added to the loop index in loadImages so the skill-circle and tip-frame images are
		 * numbered from 1.
		 */
		private final int dirOneAlt = 1;
		private final int dirSeven = 7;
		private final int dirSix = 6;
		private final int dirThree = 3;
		private final int dirTwo = 2;
		private final int dirZero = 0;
		/**
		 * Screen-sized offscreen surface, created once by loadImages; canvas draws into it so an
		 * animating widget can be rendered and then scaled as one bitmap.
		 */
		private Bitmap canvasBitmap = null;
		/**
		 * Z-order: index 0 is drawn first and receives input last; addControl keeps topmost
		 * widgets at the end.
		 */
		private CopyOnWriteArrayList controls;
		private DrawHelper canvas = null;
		// increased on each update, drives the frame animations
		public int frameCounter = 0;
		private static ControlManager instance = null;

		private final int sizeFour = 4;

		private final int sizeFourAlt = 4;
		private final int sizeFourB = 4;
		private final int sizeTwo = 2;
		private final int sizeTwoAlt = 2;
		private final int sizeTwoB = 2;
		public long lastTimestamp = -1;

		/**
		 * Holds the pending GuideArrow that update counts down or polls each tick.
		 */
		public MenuController cooldownManager = new MenuController();
		public int viewOffsetX = 0;
		public int viewOffsetY = 0;
		public int viewWidth = 0;
		public int viewHeight = 0;
		public Widget primaryControl = null;
		/**
		 * Non-null while an item is being dragged; set from outside through setDraggedControl and
		 * cleared by dispatchDragEnd.
		 */
		public Widget draggedControl = null;

		/**
		 * Centre of the drag preview, 48 px up and left of the finger; 0,0 means no position yet
		 * and keeps the preview hidden.
		 */
		private int dragOffsetX = 0;
		private int dragOffsetY = 0;

		public int tickCounter = 0;
		public Bitmap[] cornerBitmaps = null;
		public Bitmap[] selectRects = null;
		public Bitmap[] skillArrowBitmaps = null;
		public Bitmap[] skillCircleBitmaps = null;
		public Bitmap[] tipFrameBitmaps = null;

		public ControlManager() {
			this.controls = new CopyOnWriteArrayList();
		}

		/**
		 * Builds a resource header for "/img/newui/<name>.gnp" and loads it through
		 * ResourceManager with GameActivity's bufferB, e.g. "select_rect_3" becomes
		 * "/img/newui/select_rect_3.gnp"; the loaded resource must be an ImageResource or the cast
		 * throws.
		 */
		public static Bitmap loadImage(String fileName) {
			ResHead localResHead = new ResHead();
			localResHead.type = 1;
			localResHead.url = "/img/newui/".concat(fileName).concat(".gnp");
			localResHead.size = 1;
			return ((ImageResource) ResourceManager.getInstance().load(GameActivity
					.getInstance().bufferB, localResHead)).getBitmap();
		}

		/**
		 * Lazily creates the single instance on first call; getSharedInstance returns the same
		 * object.
		 */
		public static ControlManager getInstance() {
			if (instance == null)
				instance = new ControlManager();
			return instance;
		}

		/**
		 * Used by dispatchScroll and dispatchTouch to keep an event from reaching widgets under a
		 * dialog or menu.
		 */
		public static boolean isDialogOrMenu(Widget paramWidget) {
			return ((paramWidget instanceof ConfirmDialog))
					|| ((paramWidget instanceof PopupMenu));
		}

		public static ControlManager getSharedInstance() {
			if (instance == null)
				instance = new ControlManager();
			return instance;
		}

		/**
		 * Re-adding a widget first removes it, so it appears only once. Border width is 10000
		 * times the count after that removal, e.g. 3 widgets give 30000. A non-topmost widget goes
		 * just above the highest non-topmost one: with [A, B, T] where only T is topmost, adding C
		 * skips T and inserts at index 2, giving [A, B, C, T]. If the list is empty, the widget is
		 * topmost, or every entry is topmost, it is appended.
		 */
		public final void addControl(Widget control) {
			if (control != null) {
				if (controls.contains(control))
					this.controls.remove(control);
				if (control.getMode() == 1)
					control.setAnimating(true);
				control.setBorderWidth(10000 * this.controls.size());
				if ((this.controls.size() > 0) && (!control.isTopmost()))
					for (int i = this.controls.size() - 1; i >= 0; i--)
						if (((Widget) this.controls.get(i)).isTopmost())
							continue;
						else {
							this.controls.add(i + 1, control);
							return;
						}
				this.controls.add(control);
			}
		}

		public final void clearControls() {
			this.controls.clear();
		}

		/**
		 * A null widget gives false without touching the list.
		 */
		public final boolean containsControl(Widget paramWidget) {
			if (paramWidget != null)
				return this.controls.contains(paramWidget);
			return false;
		}

		/**
		 * Offers a double tap to each widget's onPress, topmost first; a widget that throws is
		 * logged and the tap counts as consumed, as in the other dispatchers.
		 */
		public final boolean dispatchDoubleTap(PointF paramPointF) {
			int i = -1 + this.controls.size();
			while (i >= 0)
				try {
					if (((Widget) this.controls.get(i)).onPress(paramPointF))
						return true;
					i--;
				} catch (Exception localException) {
					Util.printException(localException);
					return true;
				}
			return false;
		}

		/**
		 * Delivers the press to onTouch(PointF), topmost first; returns false when no widget takes
		 * it or the list is empty.
		 */
		public final boolean dispatchDown(PointF paramPointF) {
			int i = -1 + this.controls.size();
			while (i >= 0)
				try {
					if (((Widget) this.controls.get(i)).onTouch(paramPointF))
						return true;
					i--;
				} catch (Exception localException) {
					Util.printException(localException);
					return true;
				}
			return false;
		}

		/**
		 * While an item is dragged, only the preview position moves and no widget sees the move:
		 * p2 at (200, 150) puts the preview centre at (152, 102).
		 */
		public final boolean dispatchDrag(PointF p1, PointF p2, float dx, float dy) {
			if (draggedControl != null) {
				dragOffsetX = (int) (p2.x - 48);
				dragOffsetY = (int) (p2.y - 48);
				return true;
			} else {
				// With no dragged item, the move goes to onDragMove, topmost first.
				int i = -1 + this.controls.size();
				while (i >= 0) {
					try {
						if (((Widget) controls.get(i)).onDragMove(p1, p2, dx, dy))
							return true;
						i--;
					} catch (Exception localException) {
						Util.printException(localException);
						return true;
					}
				}
				return false;
			}
		}

		/**
		 * With an item dragged, widgets get the preview centre instead of p2 as the drop point,
		 * and the item's long-click listener is told false. Drag state is cleared whether a widget
		 * accepts the drop or none does, so no preview stays on screen; when a widget throws, the
		 * method returns true and leaves the state as it is.
		 */
		public final boolean dispatchDragEnd(PointF paramPointF1,
				PointF paramPointF2, float paramFloat1, float paramFloat2) {
			int i = -1 + this.controls.size();
			while (i >= 0)
				try {
					if (this.draggedControl != null) {
						ToggleListener localToggleListener = this.draggedControl
								.getLongClickListener();
						if (localToggleListener != null)
							localToggleListener.onToggle(false);
						if (((Widget) this.controls.get(i)).onDragEnd(
								paramPointF1, new PointF(this.dragOffsetX,
										this.dragOffsetY), paramFloat1,
								paramFloat2)) {
							this.draggedControl = null;
							this.dragOffsetX = 0;
							this.dragOffsetY = 0;
							return true;
						}
					} else if (((Widget) this.controls.get(i)).onDragEnd(
							paramPointF1, paramPointF2, paramFloat1,
							paramFloat2)) {
						this.draggedControl = null;
						this.dragOffsetX = 0;
						this.dragOffsetY = 0;
						return true;
					}
					i--;
				} catch (Exception localException) {
					Util.printException(localException);
					return true;
				}
			this.draggedControl = null;
			this.dragOffsetX = 0;
			this.dragOffsetY = 0;
			return false;
		}

		/**
		 * A fling reaches widgets through onDragStart, topmost first.
		 */
		public final boolean dispatchFling(PointF paramPointF1,
				PointF paramPointF2, float paramFloat1, float paramFloat2) {
			int i = -1 + this.controls.size();
			while (i >= 0)
				try {
					if (((Widget) this.controls.get(i)).onDragStart(
							paramPointF1, paramPointF2, paramFloat1,
							paramFloat2))
						return true;
					i--;
				} catch (Exception localException) {
					Util.printException(localException);
					return true;
				}
			return false;
		}

		/**
		 * Scroll moves reach widgets through onDrag; a dialog or menu that does not take the move
		 * still ends the search with false.
		 */
		public final boolean dispatchScroll(PointF p1, PointF p2, float dx, float dy) {
			int i = -1 + this.controls.size();
			while (i >= 0) {
				try {
					if (((Widget) this.controls.get(i)).onDrag(p1, p2, dx, dy))
						return true;
				} catch (Exception localException) {
					Util.printException(localException);
					return true;
				}
				// dialogs and menus block the controls beneath them
				if (isDialogOrMenu((Widget) this.controls.get(i)))
					break;
				i--;
			}
			return false;
		}

		/**
		 * A confirmed tap reaches widgets through onRelease, topmost first.
		 */
		public final boolean dispatchTap(PointF paramPointF) {
			int i = -1 + this.controls.size();
			while (i >= 0)
				try {
					if (((Widget) this.controls.get(i)).onRelease(paramPointF))
						return true;
					i--;
				} catch (Exception localException) {
					Util.printException(localException);
					return true;
				}
			return false;
		}

		/**
		 * A failure here also calls Util.reset before logging.
		 */
		public final boolean dispatchTouch(float paramFloat1,
				float paramFloat2) {
			int i = -1 + this.controls.size();
			while (i >= 0) {
				Widget localWidget = (Widget) this.controls.get(i);
				try {
					if (localWidget.onTouch(paramFloat1, paramFloat2))
						return true;
				} catch (Exception localException) {
					String str = " control = " + localWidget;
					Util.reset();
					Util.printException(localException);
					return true;
				}
				// dialogs and menus block the controls beneath them
				if (isDialogOrMenu((Widget) this.controls.get(i)))
					break;
				i--;
			}
			return false;
		}

		/**
		 * Hands the raw MotionEvent plus its design-space point to onMotion, topmost first.
		 */
		public final boolean dispatchTouchEvent(MotionEvent event,
				PointF paramPointF) {
			int i = -1 + this.controls.size();
			while (i >= 0)
				try {
					if (((Widget) this.controls.get(i)).onMotion(event,
							paramPointF))
						return true;
					i--;
				} catch (Exception localException) {
					Util.printException(localException);
					return true;
				}
			return false;
		}

		/**
		 * Draws from index 0 upward so later widgets cover earlier ones; a failing widget is
		 * logged and the rest still draw.
		 */
		public final void drawControls(DrawHelper dh) {
			for (int i = 0; i < this.controls.size(); i++) {
				try {
					Widget localWidget = (Widget) this.controls.get(i);
					// This branch does not check isVisible, and it needs canvasBitmap from
					// loadImages.
					if ((localWidget.getMode() == 1)
							&& (localWidget.isAnimating())
							&& (localWidget.hasNextScale())) {
						// render offscreen, then draw it scaled around the screen centre
						this.canvasBitmap.eraseColor(0);
						// The surface was just cleared to 0, so only this widget's pixels get
						// scaled.
						localWidget.draw(this.canvas);
						// The factor multiplies the full surface size, e.g. 0.5 on an 800x480
						// surface draws 400x240.
						float scale = localWidget.nextScale();
						dh.setClip(0.0F, 0.0F, GameActivity.screenWidth,
								GameActivity.screenHeight);
						dh.drawBitmapScaled(this.canvasBitmap,
								GameActivity.screenWidth / 2,
								GameActivity.screenHeight / 2,
								this.canvasBitmap.getWidth() * scale,
								this.canvasBitmap.getHeight() * scale, 3);
					} else if (localWidget.isVisible()) {
						localWidget.draw(dh);
					}
				} catch (Exception localException) {
					Util.printException(localException);
				}
			}

			// The preview is drawn only after dispatchDrag has recorded a position with a positive
			// coordinate, so it stays hidden between drag start and the first move.
			if ((this.draggedControl != null)
					&& ((this.dragOffsetX > 0) || (this.dragOffsetY > 0))) {
				int width;
				int height;
				Object localObject;
				// For a GridView, the preview uses the selected item's size and attachment.
				if ((this.draggedControl instanceof GridView)) {
					GridView gridView = (GridView) this.draggedControl;
					ImageItem imageItem = (ImageItem) gridView.items
							.get(gridView.getSelectedIndex());
					width = imageItem.getWidth();
					height = imageItem.getHeight();
					if (imageItem != null)
						localObject = imageItem.attachment;
					else
						localObject = null;
				} else if ((this.draggedControl instanceof ImageItem)) {
					ImageItem imageItem = (ImageItem) this.draggedControl;
					width = imageItem.getWidth();
					height = imageItem.getHeight();
					localObject = imageItem.attachment;
				} else {
					height = 0;
					width = 0;
					localObject = null;
				}
				// Only SpriteDrawer attachments get a preview. With a 40x40 item centred at (152,
				// 102), the zoomed size is 60, so the green frame starts at (107, 57) and is
				// 90x90, the two cross strokes span 120 px through the centre, and the sprite is
				// drawn at 1.5x.
				if ((localObject != null)
						&& ((localObject instanceof SpriteDrawer))) {
					dh.setClip(0.0F, 0.0F, GameActivity.screenWidth,
							GameActivity.screenHeight);
					dh.setColor(0xff00ff00);
					dh.makeOpaque();
					dh.strokeRect(
							this.dragOffsetX
									- (int) (width
											* zoomScale / 2.0f) - 15,
							this.dragOffsetY
									- (int) (height
											* zoomScale / 2.0f) - 15,
							(int) (width * zoomScale + 30.0f),
							(int) (height * zoomScale + 30.0f));
					int lineX = this.dragOffsetX;
					int lineY = (int) (this.dragOffsetY - height
							* zoomScale);
					int lineWidth = 0;
					int lineHeight = (int) (height * zoomScale * 2.0f);
					dh.strokeDiagonal(lineX, lineY, lineWidth,
							lineHeight);
					dh.strokeDiagonal(
							(int) (this.dragOffsetX - width * zoomScale),
							this.dragOffsetY,
							(int) (width
									* zoomScale * 2.0f), 0);
					((SpriteDrawer) localObject).drawFrame(dh,
							this.dragOffsetX, this.dragOffsetY, width,
							height, zoomScale, zoomScale, 3);
				}
			}
		}

		/**
		 * Draws only visible ConfirmDialog widgets, in list order; other widgets are skipped.
		 */
		public final void drawDialogs(DrawHelper dh) {
			for (int i = 0;; i++) {
				if (i >= this.controls.size())
					return;

				try {
					Widget localWidget = (Widget) this.controls.get(i);
					if ((localWidget.isVisible())
							&& ((localWidget instanceof ConfirmDialog)))
						localWidget.draw(dh);
				} catch (Exception localException) {
					Util.printException(localException);
				}
			}
		}

		/**
		 * Insets the box by 5 px on each side, then draws one opposite pair of corner images
		 * chosen by frameCounter % 8; phases d and d+4 show the same pair, so the pair changes
		 * every update and repeats every four. E.g. frameCounter 13 gives phase 5: selectRects[1]
		 * at (x+11, y+14) and selectRects[5] at (x+width-11, y+height-14).
		 */
		public final void drawSelectCorners(DrawHelper dh, int x, int y,
				int width, int height) {
			int widthAdjust = width - 10;
			int xOffset = x + 5;
			int heightAdjust = height - 10;
			int yOffset = y + 5;
			int frameCounter = this.frameCounter % 8;
			int direction = frameCounter / 1;
			switch (direction) {
			case 0:
			case 4:
				dh.drawBitmapAligned(this.selectRects[0], xOffset
						+ widthAdjust / 2, yOffset, 3);
				dh.drawBitmapAligned(this.selectRects[4], xOffset
						+ widthAdjust / 2, yOffset + heightAdjust, 3);
				break;
			case 1:
			case 5:
				dh.drawBitmapAligned(this.selectRects[1], xOffset + 6,
						yOffset + 9, 3);
				dh.drawBitmapAligned(this.selectRects[5], xOffset
						+ widthAdjust - 6, yOffset + heightAdjust - 9, 3);
				break;
			case 2:
			case 6:
				dh.drawBitmapAligned(this.selectRects[2], xOffset, yOffset
						+ heightAdjust / 2, 3);
				dh.drawBitmapAligned(this.selectRects[6], xOffset + widthAdjust,
						yOffset + heightAdjust / 2, 3);
				break;
			case 3:
			case 7:
				dh.drawBitmapAligned(this.selectRects[3], xOffset + 9, yOffset
						+ heightAdjust - 6, 3);
				dh.drawBitmapAligned(this.selectRects[7], xOffset + widthAdjust
						- 9, yOffset + 6, 3);
				break;
			default:
				break;
			}
		}

		/**
		 * Four frames, each held for two updates: frameCounter 7 gives 7 % 8 / 2 = 3. The image is
		 * placed at the rectangle's centre point.
		 */
		public final void drawSkillArrow(DrawHelper dh, int xLeft, int yTop,
				int width, int height) {
			int i = this.frameCounter % 8 / 2;
			dh.drawBitmapAligned(this.skillArrowBitmaps[i],
					xLeft + width / 2, yTop + height / 2, 3);
		}

		/**
		 * Same frame timing and centre point as drawSkillArrow, using the circle images.
		 */
		public final void drawSkillCircle(DrawHelper dh, int xLeft, int yTop,
				int width, int height) {
			int i = this.frameCounter % 8 / 2;
			dh.drawBitmapAligned(this.skillCircleBitmaps[i], xLeft + width
					/ 2, yTop + height / 2, 3);
		}

		/**
		 * Same timing as drawSkillArrow; needs tipFrameBitmaps from loadImages.
		 */
		public final void drawTipFrame(DrawHelper dh, int xLeft, int yTop,
				int width, int height) {
			int i = this.frameCounter % 8 / 2;
			dh.drawBitmapAligned(tipFrameBitmaps[i], xLeft + width / 2,
					yTop + height / 2, 3);
		}

		public final Widget getDraggedControl() {
			return draggedControl;
		}

		/**
		 * Each group is created only while it is still null, so repeated calls load nothing twice.
		 * The offscreen surface takes the screen size at the first call and uses RGB_565, which
		 * has no alpha channel.
		 */
		public final void loadImages() {
			if (canvasBitmap == null) {
				canvasBitmap = Bitmap.createBitmap(GameActivity.screenWidth,
						GameActivity.screenHeight, Bitmap.Config.RGB_565);
				canvas = new DrawHelper(canvasBitmap);
			}
			if (selectRects == null) {
				selectRects = new Bitmap[directionCount];
				for (int i = 0; i < selectRects.length; i++) {
					// Loads select_rect_0 through select_rect_7.
					selectRects[i] = loadImage("select_rect_" + i);
				}
			}
			if (skillArrowBitmaps == null) {
				skillArrowBitmaps = new Bitmap[4];
				for (int i = 0; i < skillArrowBitmaps.length; i++) {
					skillArrowBitmaps[i] = loadImage("jinengxzk_" + (i + 1));
				}
			}
			if (skillCircleBitmaps == null) {
				skillCircleBitmaps = new Bitmap[4];
				for (int i = 0; i < skillCircleBitmaps.length; i++) {
					skillCircleBitmaps[i] = loadImage("jinengmbk_" + (i + dirOneAlt));
				}
			}
			if (tipFrameBitmaps == null) {
				tipFrameBitmaps = new Bitmap[4];
				for (int i = 0; i < tipFrameBitmaps.length; i++) {
					tipFrameBitmaps[i] = loadImage("zhujiemianxzfg_"
							+ (i + dirOneAlt));
				}
			}
		}

		/**
		 * Stops the animation that addControl starts for mode-1 widgets, then removes the widget;
		 * a widget that is not in the list is left in the list's absence apart from that flag.
		 */
		public final void removeControl(Widget paramWidget) {
			if (paramWidget != null) {
				if (paramWidget.getMode() == 1)
					paramWidget.setAnimating(false);
				this.controls.remove(paramWidget);
			}
		}

		/**
		 * Keeps only the bottom-most widget; with zero or one widget, nothing changes.
		 */
		public final void retainFirstControl() {
			if (this.controls.size() > 1) {
				Widget localWidget = (Widget) this.controls.get(0);
				this.controls.clear();
				this.controls.add(localWidget);
			}
		}

		public final void setDraggedControl(Widget paramWidget) {
			this.draggedControl = paramWidget;
		}

		/**
		 * Only stores the viewport values.
		 */
		public final void setViewport(int paramInt1, int paramInt2, int paramInt3,
				int paramInt4) {
			this.viewOffsetX = paramInt1;
			this.viewOffsetY = paramInt2;
			this.viewWidth = paramInt3;
			this.viewHeight = paramInt4;
		}

		/**
		 * Updates widgets bottom-up, then removes a dead one after the loop so the list does not
		 * shrink while it is being walked. If several report dead in the same tick, only the last
		 * one found is cleared, notified through onRemove and removed in this call.
		 */
		public final void update() {
			Widget localWidget1 = null;
			for (int i = 0; (!(i >= this.controls.size())); i++) {
				Widget localWidget2;
				try {
					localWidget2 = (Widget) this.controls.get(i);
					localWidget2.update();
					if (localWidget2.isDead())
						localWidget1 = localWidget2;
				} catch (Exception localException) {
					Util.printException(localException);
				}
			}
			if (localWidget1 != null) {
				localWidget1.clearDead();
				localWidget1.onRemove();
				this.controls.remove(localWidget1);

			}
			// deliver the pending task once its delay runs out, or poll it for up to 300 ticks
			MenuController menuController = this.cooldownManager;
			GuideArrow task = menuController.getCurrent();
			if (task != null) {
				// index counts down by one per tick: starting at 2, the target is looked up on the
				// second update and the poll count is reset.
				if (task.index > 0) {
					task.index--;
					if (task.index <= 0) {
						menuController.activeGuide = task.findTarget();
						task.count = 0;
					}
				} else if (task.waiting) {
					menuController.activeGuide = task.findTarget();
					// Polling ends once a target is found or after more than 300 attempts;
					// activeGuide keeps the last lookup either way.
					if (++task.count > 300 || menuController.activeGuide != null) {
						task.count = 0;
						task.waiting = false;
					}
				}
			}
			// Wrapping after 1000000 keeps the counter from overflowing; the % 8 animations just
			// restart their cycle.
			if (++frameCounter > 1000000)
				this.frameCounter = 0;
		}
	}
