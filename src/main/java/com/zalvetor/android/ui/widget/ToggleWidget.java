/*
 * Renders a 67 by 42 on/off switch by drawing the off image centred and, when checked, the on
 * image centred over it. A touch inside flips the state and notifies the click listener's onHide.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.ControlManager;

public final class ToggleWidget extends Widget {
	private boolean checked = false;

	private Bitmap offImage = null;
	private Bitmap onImage = null;

	public ToggleWidget() {
		this.offImage = ControlManager.getSharedInstance().loadImage(
				"dengluxz_1");
		this.onImage = ControlManager.getSharedInstance().loadImage(
				"dengluxz_2");
		this.setSize(67, 42);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void draw(DrawHelper dh) {
		dh.setClip(this.x, this.y, this.width, this.height);
		dh.drawBitmapAligned(this.offImage, this.x + this.width / 2,
				this.y + this.height / 2, 3);

		// The on image is drawn on top of the off image rather than in its place, so the two share
		// the same centre point.
		if (this.checked) {
			dh.drawBitmapAligned(this.onImage, this.x + this.width / 2, this.y
					+ this.height / 2, 3);
		}

		this.drawFocusRing(dh);
	}

	@Override
	public void drawExtra(DrawHelper dh, int offsetX, int offsetY,
			int renderWidth, int renderHeight, int scrollX, int scrollY) {
		this.drawClipped(dh, offsetX, offsetY, renderWidth, renderHeight,
				scrollX, scrollY);

		dh.drawBitmapAligned(this.offImage, this.x + offsetX + this.width / 2
				- scrollX, this.y + offsetY + this.height / 2 - scrollY, 3);

		if (this.checked) {
			dh.drawBitmapAligned(this.onImage, this.x + offsetX + this.width
					/ 2 - scrollX, this.y + offsetY + this.height / 2 - scrollY,
					3);
		}

		this.drawFocus(dh, offsetX, offsetY, scrollX, scrollY);
	}

	/**
	 * Setting the state directly does not notify the click listener.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public boolean onTouch(float x, float y) {
		if (this.contains(x, y)) {
			// The state flips before the listener runs, so isChecked inside the callback already
			// returns the new value.
			this.checked = !this.checked;

			if (this.clickListener != null) {
				this.clickListener.onHide();
			}
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void update() {

	}

	public boolean isChecked() {
		return this.checked;
	}
}
