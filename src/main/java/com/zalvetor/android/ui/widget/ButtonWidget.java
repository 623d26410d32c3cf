/*
 * Draws a clickable button from a background bitmap, or a filled rectangle when there is none,
 * with centred outlined text, and reports clicks to the click listener's onHide. onPress marks the
 * button pressed when the point is inside. onTouch, onDragStart and onDragEnd clear that state and
 * fire the listener if the point lands inside. setPressDuration starts a timed lock during which
 * the pressed image stays shown and clicks are not reported, and update ends the lock once the
 * time has passed.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;

public final class ButtonWidget extends Widget {
	private Bitmap pressedImage = null;
	private boolean pressed = false;
	private int textSize = -1;
	private long pressDuration = 0L;
	private long pressTime = 0L;
	private FontCache font;

	public ButtonWidget(String text, Bitmap image) {
		this(text, image, 0, 0);
	}

	/**
	 * The bitmap sets the button's size, so a null bitmap is rejected with NullPointerException.
	 */
	public ButtonWidget(String text, Bitmap image, int x, int y) {
		this.font = FontCache.forScreen();

		if (image == null) {
			throw new NullPointerException("DWButton background is null!");
		}

		this.setPosition(x, y);

		this.setSize(image.getWidth(), image.getHeight());

		this.image = image;

		this.setText2(text);
	}

	public ButtonWidget(String text, int width, int height) {
		this(text, width, height, (byte) 0);
	}

	private ButtonWidget(String text, int width, int height, byte droidtype) {
		this.font = FontCache.forScreen();

		this.setText2(text);

		this.setPosition(0, 0);

		this.setSize(width, height);

		this.setPadding(10, 10);
	}

	@Override
	public void refresh() {

	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * The argument is multiplied by 1000 and compared with System.currentTimeMillis, so it is in
	 * seconds: setPressDuration(2) locks the button for 2000 ms from this call.
	 */
	public void setPressDuration(long time) {
		this.pressDuration = (time * 1000L);
		this.pressTime = System.currentTimeMillis();
	}

	public void setPressedImage(Bitmap pressedImage) {
		this.pressedImage = pressedImage;
	}

	@Override
	public void draw(DrawHelper dh) {
		dh.setClip(this.x, this.y, this.width + 1, this.height + 1);

		if (this.image != null) {
			// The pressed image is used while a finger is down or a press lock is running, and
			// only if one was set.
			if ((this.pressed || this.pressDuration > 0L) && this.pressedImage != null)
				dh.drawBitmapAligned(this.pressedImage, this.x, this.y, 20);
			else
				dh.drawBitmapAligned(this.image, this.x, this.y, 20);
		} else {
			// Without a background bitmap the button falls back to a solid fill of its whole
			// bounds.
			dh.setColor(-1);
			dh.fillRect(this.x, this.y, this.width, this.height);
		}

		if (this.text != null) {
			// Text is centred horizontally; vertically it starts half a font height above the
			// middle, so with y 100, height 40 and font height 20 it is placed at 110.
			dh.drawOutlinedTextAligned(
					this.font,
					this.text,
					-15792639,
					this.textSize,
					this.x + (this.width >> 1),
					this.y + (this.height >> 1) - this.font.getHeight() / 2,
					17);
		}

		this.drawFocusRing(dh);

		this.drawDrag(dh);
	}

	@Override
	public void drawExtra(DrawHelper dh, int offsetX, int offsetY,
			int renderWidth, int renderHeight, int scrollX, int scrollY) {
		this.drawClipped(dh, offsetX, offsetY, renderWidth, renderHeight,
				scrollX, scrollY);

		if (this.image != null) {
			if ((this.pressed || this.pressDuration > 0L) && this.pressedImage != null)
				dh.drawBitmapAligned(this.pressedImage, this.x + offsetX - scrollX,
						this.y + offsetY - scrollY, 20);
			else
				dh.drawBitmapAligned(this.image, this.x + offsetX - scrollX, this.y
						+ offsetY - scrollY, 20);
		} else {
			dh.setColor(-1);
			dh.fillRect(this.x + offsetX - scrollX, this.y + offsetY - scrollY,
					this.width, this.height);
		}

		if (this.text != null) {
			dh.drawOutlinedTextAligned(
					this.font,
					this.text,
					-15792639,
					this.textSize,
					this.x + offsetX - scrollX + (this.width >> 1),
					this.y + offsetY + (this.height >> 1)
							- this.font.getHeight() / 2 - scrollY, 17);
		}

		this.drawFocus(dh, offsetX, offsetY, scrollX, scrollY);

		// The drag start gets the same screen shift as the drawing above, the offset minus the
		// scroll.
		this.startDrag(offsetX - scrollX, offsetY - scrollY);
	}

	@Override
	public boolean onTouch(float x, float y) {
		// Any touch release ends the pressed look, even one outside the bounds.
		if (this.pressed) {
			this.pressed = false;
		}

		if (this.contains(x, y)) {
			if (this.clickListener != null && this.pressDuration <= 0L) {
				this.clickListener.onHide();
			}
			// A release inside the bounds also drops focus and consumes the event, whether or not
			// the listener fired.
			this.setFocused(false);

			return true;
		} else {
			return false;
		}

	}

	@Override
	public boolean onPress(PointF point) {
		if (this.contains(point.x, point.y)) {
			this.pressed = true;
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void update() {
		// Once the time since setPressDuration reaches the duration, both values are zeroed, which
		// brings back click reporting and the normal image.
		if (this.pressDuration > 0L
				&& System.currentTimeMillis() - this.pressTime >= this.pressDuration) {
			this.pressDuration = 0L;
			this.pressTime = 0L;
		}
	}

	@Override
	public boolean onDragEnd(PointF startPoint, PointF point, float velocityX,
			float velocityY) {
		if (this.pressed) {
			this.pressed = false;

			if (this.contains(point.x, point.y)) {
				if (this.clickListener != null && this.pressDuration <= 0L) {
					this.clickListener.onHide();
				}
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean onDragStart(PointF startPoint, PointF point, float velocityX,
			float velocityY) {
		// Starting a drag after a press ends the press and counts as a click when the point is
		// still inside, the same as onDragEnd.
		if (this.pressed) {
			this.pressed = false;

			if (this.contains(point.x, point.y)) {
				if (this.clickListener != null && this.pressDuration <= 0L) {
					this.clickListener.onHide();
				}
				return true;
			}

		}

		return false;
	}
}
