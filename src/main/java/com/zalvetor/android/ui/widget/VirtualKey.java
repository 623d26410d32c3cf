/*
 * Implements an on-screen joystick: a tray bitmap sized to the widget, plus a key bitmap whose
 * centre follows the finger and is kept in keyX and keyY relative to the widget's top-left.
 * onTouch(PointF) arms the key when the touch is inside. While it is armed, onPress, onDrag and
 * onDragMove move the key and call the listener's onHide. onTouch(float, float), onDragStart and
 * onDragEnd recentre it, disarm it and call onShow. getKeyOffsetX and getKeyOffsetY give the key's
 * displacement from the centre.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;
import com.zalvetor.android.graphics.DrawHelper;

public final class VirtualKey extends Widget {
	private Bitmap trayBitmap = null;
	private Bitmap keyBitmap = null;
	private float keyX = 0.0F;
	private float keyY = 0.0F;

	public boolean pressed = false;
	/** A flag the HUD sets and clears on its joystick. */
	public boolean active;

	public VirtualKey(Bitmap virtualKeyTray, Bitmap virtualKey) {
		this(virtualKeyTray, virtualKey, (byte) 0);
	}

	private VirtualKey(Bitmap virtualKeyTray, Bitmap virtualKey, byte droidtype) {
		if (virtualKeyTray == null) {
			throw new NullPointerException("DWVirtualKey tray is null!");
		}

		if (virtualKey == null)
			throw new NullPointerException("DWVirtualKey key is null!");

		this.trayBitmap = virtualKeyTray;
		this.keyBitmap = virtualKey;
		this.setPosition(0, 0);
		this.setSize(this.trayBitmap.getWidth(), this.trayBitmap.getHeight());
		// At rest the key sits at the tray centre, so both offset getters return zero.
		this.keyX = (this.width / 2);
		this.keyY = (this.height / 2);
	}

	// Moves the key toward the touch point, clamped so it stays inside the tray.
	private boolean updateKeyPosition(float toX, float toY) {
		// Both axes use the tray's width as the radius, so the tray is treated as a circle of that
		// diameter.
		int trayWidth = this.trayBitmap.getWidth();
		int trayRadius = trayWidth / 2;
		int keyRadius = this.keyBitmap.getWidth() / 2;
		// With a tray 100 wide and a key 40 wide, the key centre may travel 50 - 20 = 30 from the
		// middle.
		int radius2Ping = trayRadius - keyRadius;

		float relativeX = toX - (this.x + trayRadius);
		float relativeY = toY - (this.y + trayRadius);
		// Inside the travel circle the key follows the finger exactly: relative (10, 20) gives 500
		// <= 900 and a centre of (60, 70). Outside it, the direction is kept and the length is cut
		// to the radius: relative (60, 80) has length 100, giving 50 + 18 and 50 + 24, so (68,
		// 74). The else branch only runs at a nonzero distance, so hypot is never zero there.
		if (Math.abs(relativeX * relativeX + relativeY * relativeY) <= radius2Ping
				* radius2Ping) {
			this.keyX = (trayRadius + relativeX);
			this.keyY = (trayRadius + relativeY);
		} else {
			this.keyX = (trayRadius + (int) (radius2Ping * relativeX / Math
					.hypot(relativeX, relativeY)));
			this.keyY = (trayRadius + (int) (radius2Ping * relativeY / Math
					.hypot(relativeX, relativeY)));
		}

		if (this.clickListener != null)
			this.clickListener.onHide();

		// Always returns false, so the movement callbacks never report the event as consumed.
		return false;
	}

	public float getKeyOffsetX() {
		// Measured from the widget centre: the (68, 74) example on a 100 by 100 tray gives 18 and
		// 24.
		return this.keyX - this.width / 2;
	}

	public float getKeyOffsetY() {
		return this.keyY - this.height / 2;
	}

	@Override
	public void draw(DrawHelper dh) {
		this.drawBounds(dh);

		dh.drawBitmapAligned(this.trayBitmap, this.x, this.y, 20);
		dh.drawBitmapAligned(this.keyBitmap, this.x + (int) this.keyX, this.y
				+ (int) this.keyY, 3);
	}

	@Override
	public boolean onTouch(float x, float y) {
		// This overload ends a press and acts only when the key was armed; the coordinates are not
		// used.
		if (this.pressed) {
			this.keyX = (this.width / 2);
			this.keyY = (this.height / 2);

			this.pressed = false;

			if (this.clickListener != null) {
				this.clickListener.onShow();
			}

			return true;
		}

		return false;
	}

	@Override
	public boolean onTouch(PointF point) {
		if (this.contains(point.x, point.y)) {
			this.pressed = true;

			return true;
		} else {
			return false;
		}

	}

	@Override
	public boolean onDrag(PointF startPoint, PointF point, float velocityX,
			float velocityY) {
		if (this.pressed) {
			return this.updateKeyPosition(point.x, point.y);

		} else {
			return false;
		}

	}

	@Override
	public void update() {

	}

	@Override
	public boolean onDragEnd(PointF startPoint, PointF point, float velocityX,
			float velocityY) {
		if (this.pressed) {
			this.keyX = (this.width / 2);
			this.keyY = (this.height / 2);

			this.pressed = false;

			if (this.clickListener != null) {
				this.clickListener.onShow();
			}

			return true;
		}

		return false;
	}

	@Override
	public boolean onPress(PointF point) {
		if (this.pressed) {
			return this.updateKeyPosition(point.x, point.y);

		} else {
			return false;
		}

	}

	@Override
	public boolean onDragStart(PointF startPoint, PointF point, float velocityX,
			float velocityY) {
		if (this.pressed) {
			this.keyX = (this.width / 2);
			this.keyY = (this.height / 2);

			this.pressed = false;

			if (this.clickListener != null) {
				this.clickListener.onShow();
			}

			return true;
		}

		return false;
	}

	@Override
	public boolean onDragMove(PointF startPoint, PointF point, float velocityX,
			float velocityY) {
		if (this.pressed) {
			return this.updateKeyPosition(point.x, point.y);

		} else {
			return false;
		}

	}
}
