/*
 * Draws a bar by tiling a track image across the width, then tiling a fill image over the part
 * that matches progress/total. The fill is inset inside the track by half the height difference of
 * the two images.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;

public final class ProgressBar extends Widget {
	private long total = 10;
	private long progress = 0;
	private Bitmap fillImage = null;
	private Bitmap trackImage = null;

	private int fillOffsetX = 0;
	private int fillOffsetY = 0;

	private int fillLength = 0;
	private int fillTileWidth = 0;
	private int fillTileHeight = 0;
	private int trackTileWidth = 0;
	private int trackTileHeight = 0;

	private boolean reversed = false;

	@Override
	public final void refresh() {
	}

	/**
	 * Util.reset is called when an image is null or when the fill would have negative length. The
	 * widget height is the track image height.
	 */
	private ProgressBar(int progressWidth, Bitmap fill, Bitmap track, byte flag) {
		if (fill == null) {
			Util.reset();
		}
		if (track == null) {
			Util.reset();
		}

		fillImage = fill;
		fillTileWidth = fillImage.getWidth();
		fillTileHeight = fillImage.getHeight();

		trackImage = track;
		trackTileWidth = trackImage.getWidth();
		trackTileHeight = trackImage.getHeight();

		// The inset is taken from the height difference and used on both axes. A track 20 high and
		// a fill 12 high give a 4-pixel inset on each side, and fillLength = width - 8.
		fillLength = progressWidth - (trackTileHeight - fillTileHeight);

		fillOffsetX = (trackTileHeight - fillTileHeight) / 2;
		fillOffsetY = fillOffsetX;

		if (fillLength < 0) {
			Util.reset();
		}

		setPosition(0, 0);
		setSize(progressWidth, trackImage.getHeight());
	}

	public ProgressBar(int progressWidth, Bitmap fill, Bitmap track) {
		this(progressWidth, fill, track, (byte) 0);
	}

	/**
	 * total must be nonzero, because draw divides by it.
	 */
	public final void setProgress(long prog, long tot) {
		if (prog > tot) {
			Util.reset();
		}

		progress = prog;
		total = tot;
	}

	@Override
	public final void draw(DrawHelper canvas) {
		if (visible) {
			canvas.setClip(x, y, width, height);

			for (int i = 0; i < width; i += trackTileWidth) {
				canvas.drawBitmapAligned(trackImage, x + i, y, 20);
			}

			// This is whole-percent math, so part of the value is dropped. With progress 1 of 3
			// the result is 33, and with fillLength 200 the fill is 66 wide.
			long fillPercent = (progress * 100L) / total;

			float fillWidth = fillPercent * fillLength / 100L;
			// When reversed, the clip is moved so the fill grows from the right end instead of the
			// left.
			if (reversed) {
				int xOffset = fillLength - (int) fillWidth;
				canvas.setClip(x + fillOffsetX + xOffset, y, (int) fillWidth, height);

				for (int i = 0; i < fillLength; i += fillTileWidth) {
					canvas.drawBitmapAligned(fillImage, x + fillOffsetX + xOffset + i, y + fillOffsetY, 20);
				}
			} else {
				canvas.setClip(x + fillOffsetX, y, (int) fillWidth, height);

				for (int i = 0; i < fillLength; i += fillTileWidth) {
					canvas.drawBitmapAligned(fillImage, x + fillOffsetX + i, y + fillOffsetY, 20);
				}
			}
		}

	}

	/**
	 * Unlike draw, the fill here is limited by drawing whole tiles that start below fillWidth, not
	 * by a clip. All positions are shifted by offset minus scroll position.
	 */
	@Override
	public final void drawExtra(DrawHelper canvas, int offsetX, int offsetY, int boundWidth, int boundHeight,
			int posX, int posY) {
		if (visible) {
			drawClipped(canvas, offsetX, offsetY, boundWidth, boundHeight, posX, posY);

			for (int i = 0; i < width; i += trackTileWidth) {
				canvas.drawBitmapAligned(trackImage, x + offsetX - posX + i, y + offsetY - posY, 20);
			}

			long fillPercent100 = (progress * 100L) / total;

			int fillWidth = (int) ((fillPercent100 * fillLength) / 100L);
			int overflow = 0;
			for (int i = 0; i < fillWidth; i += fillTileWidth) {
				overflow = 0;
				if (i > fillWidth) {
					overflow = i - fillWidth;
				}
				canvas.drawBitmapAligned(fillImage, x + offsetX - posX + fillOffsetX + i - overflow, y + offsetY
						- posY + fillOffsetY, 20);
			}

		}
	}

	@Override
	public final void update() {
	}

	@Override
	public final boolean onTouch(float x, float y) {
		return false;
	}
}
