package com.zalvetor.android.ui.widget;

import android.graphics.PointF;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui2.TextWrapper;

/**
 * Single- or multi-line label. The text is centred in its box and the box is optionally filled
 * with a background that reaches 2 px past each edge.
 */
public final class TextLabel extends Widget {

	public TextLabel(String text) {
		this.setText2(text);
		// The width is the measured text plus 4, so the wrap that follows always keeps the text on
		// one line. The height is one line.
		this.setSize((int) font.measureText(this.text) + 4, (int) font.getLineHeight());
		wrapText();
	}

	@Override
	public final void refresh() {
	}

	public final void setTextColor(int value) {
		textColor = value;
	}

	public final void setFont(FontCache font) {
		this.font = font;
	}

	@Override
	public final void draw(DrawHelper canvas) {
		// The clip and background grow by 2 px on every side, hence the offset of -2 and the extra
		// 4.
		canvas.setClip(x - 2, y - 2, width + 4, height + 4);
		if (drawBackground) {
			canvas.setColor(backColor);
			canvas.fillRect(x - 2, y - 2, width + 4, height + 4);
		}
		if (lines != null) {
			for (int i = 0; i < lines.length; i++) {
					// The block of lines is centred vertically. For example, a height of 40 with 2
					// lines of height 16 puts the lines at y+4 and y+20.
					canvas.drawOutlinedText(font, lines[i], 0xff0f0601, textColor, x + width / 2,
							y + (height - lines.length * font.getLineHeight()) / 2 + i * font.getLineHeight(),
							17);
			}
		}
		drawFocusRing(canvas);
	}

	@Override
	public final void drawExtra(DrawHelper canvas, int x, int y, int w, int h, int ox, int oy) {
		drawClipped(canvas, x, y, w, h, ox, oy);
		if (drawBackground) {
			canvas.setColor(backColor);
			canvas.fillRect(this.x + x - 2 - ox, this.y + y - 2 - oy, width + 4, height + 4);
		}
		if (lines != null) {
			for (int i = 0; i < lines.length; i++) {
					// Coordinates are relative to the parent origin (x, y). The offsets ox and oy
					// are subtracted, so the text moves with the scroll.
					canvas.drawOutlinedText(font, lines[i], 0xff0f0601, textColor,
							this.x + x + width / 2 - ox, this.y + y
							+ (height - lines.length * font.getLineHeight()) / 2 - oy + i * font.getLineHeight(),
							17);
			}
		}
		drawFocus(canvas, x, y, ox, oy);
	}

	@Override
	public final void setText2(String text) {
		super.setText2(text);
		wrapText();
	}

	@Override
	public final boolean onTouch(float x, float y) {
		// This always returns false, even after a click, so a parent Panel keeps offering the
		// touch to its other children.
		if (this.contains(x, y)) {
			if (this.clickListener != null)
				this.clickListener.onHide();
		}
		return false;
	}

	@Override
	public final boolean onDrag(PointF last, PointF now, float dx, float dy) {
		return false;
	}

	/**
	 * While a countdown runs, the remaining time replaces the shown text as "mm:ss"; when it ends
	 * the text shows again.
	 */
	@Override
	public final void update() {
		if (countdownEnd != 0L) {
			long left = (countdownEnd - System.currentTimeMillis() + 999L) / 1000L;
			if (left <= 0L) {
				setCountdown(0);
			} else {
				lines = new String[] { (left / 60 < 10 ? "0" : "") + left / 60 + ":" + (left % 60 < 10 ? "0" : "") + left % 60 };
			}
		}
	}

	/**
	 * Starts a countdown of the given seconds from now; 0 or less stops it and shows the text
	 * again.
	 */
	public final void setCountdown(int seconds) {
		if (seconds > 0) {
			countdownEnd = System.currentTimeMillis() + seconds * 1000L;
		} else if (countdownEnd != 0L) {
			countdownEnd = 0L;
			wrapText();
		}
	}

	public final void setPressDuration(long seconds) {
		setCountdown((int) seconds);
	}

	public final void setBackColor(int color) {
		backColor = color;
	}

	@Override
	public final void setSize(int w, int h) {
		super.setSize(w, h);
		wrapText();
	}

	/**
	 * Acts only when the text is already laid out. setSize re-wraps first, then the result is
	 * forced back to a single line.
	 */
	public final void refreshText() {
		if (lines != null && text != null) {
			this.setSize((int) font.measureText(this.text) + 4, (int) font.getLineHeight());
			lines = null;
			lines = new String[1];
			lines[0] = text;
		}
	}

	/**
	 * Null text leaves lines untouched. Splitting happens only when the text is wider than the
	 * widget.
	 */
	public final void wrapText() {
		if (text != null) {
			if ((int) font.measureText(this.text) > width) {
				this.lines = TextWrapper.splitByWidth(this.text, font, width, false);
			} else {
				lines = null;
				lines = new String[1];
				lines[0] = text;
			}
		}
	}

	/**
	 * Keeps the text on one line, centred on the box even where the box is narrower than the text.
	 */
	public final void centerText() {
		lines = new String[] { text };
	}

	public final void hideBackground() {
		drawBackground = false;
	}

	private int textColor = 0xffffffff;
	private long countdownEnd = 0L;
	public String lines[] = null;
	private int backColor = 0xff000000;
	private boolean drawBackground = true;
	private FontCache font = FontCache.forScreen();
}
