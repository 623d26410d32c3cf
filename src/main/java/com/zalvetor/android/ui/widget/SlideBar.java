/*
 * A vertical scroll indicator whose track and thumb images are loaded by name and whose width
 * follows the track image. Only the bounds are drawn, and touch and drag input are never consumed.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.ControlManager;

public final class SlideBar extends Widget {
	/**
	 * Set from outside; a negative value makes both draw methods stop right after drawing the
	 * bounds.
	 */
	private int scrollOffset = 0;

	private Bitmap thumbImage = null;
	private Bitmap trackImage = null;

	/**
	 * The height comes from the caller and the width from the track image, so the track image must
	 * load or this throws.
	 */
	public SlideBar(int height) {
		this.thumbImage = ControlManager.getSharedInstance().loadImage("huadongkuai");//$NON-NLS-1$
		this.trackImage = ControlManager.getSharedInstance().loadImage("huadongtiao");//$NON-NLS-1$

		setSize(this.trackImage.getWidth(), height);
	}

	public final void setScrollOffset(int scrollOffset) {
		this.scrollOffset = scrollOffset;
	}

	@Override
	public final void draw(DrawHelper canvas) {
		if (trackImage == null || thumbImage == null) {
			return;
		}

		this.drawBounds(canvas);

		if (scrollOffset < 0) {
			return;
		}

		// the thumb is not drawn; only its height is queried
		thumbImage.getHeight();
	}

	@Override
	public final void drawExtra(DrawHelper canvas, int offsetX, int offsetY, int boundWidth, int boundHeight,
			int posX, int posY) {
		if (trackImage == null || thumbImage == null) {
			return;
		}

		drawClipped(canvas, offsetX, offsetY, boundWidth, boundHeight, posX, posY);

		if (scrollOffset < 0) {
			return;
		}

		// the thumb is not drawn; only its height is queried
		thumbImage.getHeight();
	}

	@Override
	public final boolean onTouch(float touchX, float touchY) {
		// Returns false so touches go on to the widgets below.
		return false;
	}

	@Override
	public final boolean onDrag(PointF a, PointF b, float vX, float vY) {
		return false;
	}

	@Override
	public final void update() {
	}
}
