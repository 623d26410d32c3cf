package com.zalvetor.android.ui;

import android.graphics.Bitmap;

public final class MoveTracker {

	public int x;

	public int y;

	/** Index of the pickup icon this tracker moves. */
	public int slot;

	/** Frames to wait before the icon starts moving. */
	public int delay;

	public int startX;

	public int startY;

	public Bitmap image;

	public String label;

	public int speed;

	public MoveTracker() {
		this.speed = 2;
	}

	/**
	 * Stores a tenth of the offset from the start; integer division truncates, e.g. 25 becomes 2.
	 */
	public final void stepTo(final int x, final int y) {
		this.stepY = (y - this.startY) / 10;
		this.stepX = (x - this.startX) / 10;
	}

	public int stepX;
	public int stepY;
}
