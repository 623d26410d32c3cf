/*
 * Paints a rectangular panel in one of two ways: it stretches a background bitmap over its bounds,
 * or, with no bitmap, it fills and outlines the bounds in one of two colours with optional corner
 * bitmaps. setBackground decides which: a bitmap clears the corners, and null loads the four
 * corner images through ControlManager. The constructors replace a null background with a default
 * image from UiManager. Corner mode therefore comes from a later setBackground(null) or from that
 * load giving null. Touches and drags always return false, so the panel never claims input.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;

public final class FramePanel extends Widget {
	/**
	 * Colour used for the fill and outline unless useFillColor is set.
	 */
	private int color = -2011289302;
	/**
	 * Used instead of color when useFillColor is true; resetColor replaces it.
	 */
	private int fillColor = -14800598;
	private boolean showCorners = true;
	private Bitmap cornerTopLeft = null;
	private Bitmap cornerBottomLeft = null;

	private Bitmap cornerBottomRight = null;

	private Bitmap cornerTopRight = null;
	private boolean useFillColor = false;

	public FramePanel(int width, int height, byte droidtype) {
		this(null, width, height, (byte) 0);
	}

	public FramePanel(int width, int height) {
		this(null, width, height);
	}

	public FramePanel(Bitmap background, int width, int height, byte droidtype) {
		if (background == null) {
			background = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
		}
		this.setBackground(background);
		this.setPosition(0, 0);
		this.setSize(width, height);
	}

	public FramePanel(Bitmap background, int width, int height) {
		this(background, width, height, (byte) 0);
	}

	@Override
	public void refresh() {
	}

	public void setBackground(Bitmap background) {
		this.image = background;

		if (background == null) {
			this.cornerTopLeft = ControlManager.getSharedInstance().loadImage(
					"UIkz-1");
			this.cornerBottomLeft = ControlManager.getSharedInstance()
					.loadImage("UIkz-2");
			this.cornerBottomRight = ControlManager.getSharedInstance()
					.loadImage("UIkz-3");
			this.cornerTopRight = ControlManager.getSharedInstance()
					.loadImage("UIkz-4");
		} else {
			this.cornerTopLeft = null;
			this.cornerBottomLeft = null;
			this.cornerBottomRight = null;
			this.cornerTopRight = null;
		}
	}

	@Override
	public void draw(DrawHelper dh) {
		if (this.visible) {
			this.drawBounds(dh);

			if (this.image != null) {
				// The bitmap is scaled to the panel's width and height, not drawn at its own size.
				dh.drawBitmapScaled(this.image, this.x, this.y, this.width,
						this.height, 20);
			} else {
				if (this.useFillColor) {
					dh.setColor(this.fillColor);
				} else {
					dh.setColor(this.color);
				}
				dh.fillRect(this.x, this.y, this.width, this.height);
				// The outline is given width - 1 and height - 1, one less than the fill in each
				// dimension.
				dh.strokeRect(this.x, this.y, this.width - 1, this.height - 1);
				// Each corner bitmap goes on its matching corner point: (x, y), (x, y + height),
				// (x + width, y + height) and (x + width, y). The last argument selects how the
				// bitmap is anchored on that point.
				if (this.showCorners) {
					if (this.cornerTopLeft != null) {
						dh.drawBitmapAligned(this.cornerTopLeft, this.x,
								this.y, 20);
					}
					if (this.cornerBottomLeft != null) {
						dh.drawBitmapAligned(this.cornerBottomLeft, this.x,
								this.y + this.height, 36);
					}
					if (this.cornerBottomRight != null) {
						dh.drawBitmapAligned(this.cornerBottomRight, this.x
								+ this.width, this.y + this.height, 40);
					}

					if (this.cornerTopRight != null) {
						dh.drawBitmapAligned(this.cornerTopRight, this.x
								+ this.width, this.y, 24);
					}
				}
			}

			this.drawFocusRing(dh);
		}

	}

	@Override
	public void drawExtra(DrawHelper dh, int offsetX, int offsetY,
			int renderWidth, int renderHeight, int scrollX, int scrollY) {
		if (this.visible) {
			this.drawClipped(dh, offsetX, offsetY, renderWidth, renderHeight,
					scrollX, scrollY);
			if (this.image != null) {
				// The bitmap is shifted by the offset minus the scroll.
				dh.drawBitmapScaled(this.image, this.x + offsetX - scrollX, this.y
						+ offsetY - scrollY, this.width, this.height, 20);
			} else {
				if (this.useFillColor) {
					dh.setColor(this.fillColor);
				} else {
					dh.setColor(this.color);
				}
				// Screen position is the panel's position plus the container offset minus the
				// scroll: x 40, offset 10 and scroll 25 give 25.
				int drawX = this.x + offsetX - scrollX;
				int drawY = this.y + offsetY - scrollY;
				dh.fillRect(drawX, drawY, this.width, this.height);
				dh.strokeRect(drawX, drawY, this.width - 1, this.height - 1);

				if (this.showCorners) {
					if (this.cornerTopLeft != null) {
						dh.drawBitmapAligned(this.cornerTopLeft, drawX, drawY, 20);
					}
					if (this.cornerBottomLeft != null) {
						dh.drawBitmapAligned(this.cornerBottomLeft, drawX, drawY
								+ this.height, 36);
					}
					if (this.cornerBottomRight != null) {
						dh.drawBitmapAligned(this.cornerBottomRight, drawX
								+ this.width, drawY + this.height, 40);
					}

					if (this.cornerTopRight != null)
						dh.drawBitmapAligned(this.cornerTopRight, drawX
								+ this.width, drawY, 24);
				}

			}

			this.drawFocus(dh, offsetX, offsetY, scrollX, scrollY);
		}
	}

	/** Shows or hides the four corner pieces of the frame. */
	public void setBorderVisible(boolean visible) {
		this.showCorners = visible;
	}

	public void setUseFillColor(boolean useFillColor) {
		this.useFillColor = useFillColor;
	}

	@Override
	public boolean onTouch(float x, float y) {
		return false;
	}

	@Override
	public boolean onDrag(PointF startPoint, PointF point, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void update() {

	}

	/**
	 * Only fillColor changes, so the new value shows only while useFillColor is true and no
	 * background bitmap is set.
	 */
	public void resetColor() {
		this.fillColor = 1426299566;
	}
}
