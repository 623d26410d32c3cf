/*
 * Caches anti-aliased TextPaint objects keyed by font family and size; lookup creates each one on
 * first request and then shares it. forSize and forScreen pass a family name that matches none of
 * the aliases, so Typeface.create receives it unchanged.
 */
package com.zalvetor.android.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.zalvetor.android.GameActivity;

import java.util.HashMap;

public final class FontCache {
	private static HashMap cache = new HashMap(20);

	private TextPaint paint;
	private Typeface typeface;
	private int size;

	private FontCache(final TextPaint paint, final int size) {
		this.size = size;
		this.paint = paint; 
		this.typeface = paint.getTypeface();
	}

	public static FontCache forSize(final int size) {
		return lookup("宋体", size);
	}

	private static FontCache lookup(final String face, final int size) {
		// The key is face, a literal 0 and size, lowercased: face "Serif" with size 18 gives
		// "serif018", so faces that differ only in case share one entry.
		final String key = (face + 0 + size).toLowerCase();
		FontCache instance = (FontCache) cache.get(key);
		if (null == instance) {
			String family = face;
			if (null != family) {
				if (family.equalsIgnoreCase("Serif") || family.equalsIgnoreCase("TimesRoman")) {
					family = "serif";
				} else if (family.equalsIgnoreCase("SansSerif") || family.equalsIgnoreCase("Helvetica")) {
					family = "sans-serif";
				} else if (family.equalsIgnoreCase("Monospaced") || family.equalsIgnoreCase("Courier") || family.equalsIgnoreCase("Dialog")) {
					family = "monospace";
				}
			}

			final Typeface typeface = Typeface.create(family, Typeface.NORMAL);

			final TextPaint paint = new TextPaint();
			paint.setTypeface(typeface);
			paint.setTextSize(size);
			paint.setAntiAlias(true);
			instance = new FontCache(paint, size);
			cache.put(key, instance);
		}

		return instance;
	}

	public static FontCache forScreen() { 
		int size = 18;
		// A modeByte of 2 selects size 28; every other value keeps 18.
		switch (GameActivity.modeByte) {
		case 2:
			size = 28;
			break;
		}
		return lookup("宋体", size);
	}

	public final float measureChar(final char c) {
		// The char widens to its code point, which is always in the basic plane, so toChars
		// returns a single element and only that element is measured.
		final char[] data = Character.toChars(c);
		return paint.measureText(data, 0, 1);
	}
	
	public final float measureText(final String c) {
		return paint.measureText(c); 
	}

	public final TextPaint getPaint() {
		return paint;
	}

	public final Typeface getTypeface() {
		return typeface;
	}

	public final int getSize() {
		return size;
	}

	public final Paint.FontMetrics getFontMetrics() {
		return paint.getFontMetrics();
	}

	public final float getLineHeight() {
		// Ascent is negative, so negating it and adding descent gives the full glyph height.
		return -paint.getFontMetrics().ascent + paint.getFontMetrics().descent;
	}

	public final int getHeight() {
		// Returns the recommended line spacing as an int, filling a new FontMetricsInt along the
		// way.
		return paint.getFontMetricsInt(paint.getFontMetricsInt());
	}
}
