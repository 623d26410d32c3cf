/*
 * Draws a text line made of prefix, a "current/total" counter or an empty value, and suffix.
 * Touching the left or right half steps the counter within 1..total.
 */
package com.zalvetor.android.ui.widget;

import com.zalvetor.android.graphics.DrawHelper;

public final class PageCounter extends Widget {
	public static int MODE_EMPTY = 1;
	public static int MODE_COUNT = 0;
	private DrawHelper canvas;
	private String prefix;
	private String suffix;
	private int mode;
	private String value;
	private int total;
	private int current;

	/**
	 * Draws with the canvas stored by the last draw call, so a touch before any draw has no canvas
	 * to use.
	 */
	private void updateText() {
		if (mode == MODE_COUNT) {
			value = current + "/" + total; //$NON-NLS-1$
		} else if (mode == MODE_EMPTY) {
			value = ""; //$NON-NLS-1$
		}

		canvas.drawAlignedText(prefix + value + suffix, 0xFF000000, x, y, 3);

	}

	@Override
	public final void draw(DrawHelper canvas) {
		this.canvas = canvas;
		canvas.setColor(0xFFFFFFFF);
		canvas.setClip(x, y, width, height);
		updateText();
	}

	@Override
	public final boolean onTouch(float x, float y) {
		if (mode == MODE_COUNT) {
			// A touch exactly on the middle line falls in neither branch and changes nothing.
			if (x < this.x + width / 2) {
				if (current > 1) {
					current--;
					updateText();
				}

			} else if (x > this.x + width / 2) {
				if (current < total) {
					current++;
					updateText();
				}
			}

		}
		return false;
	}

	@Override
	public final void update() {
	}
}
