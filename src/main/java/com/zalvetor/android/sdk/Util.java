/*
 * Static helpers for geometry, random numbers, bitmap loading, drawing numbers from digit-strip
 * images, wave-distorted text, and splitting, wrapping and formatting strings. One shared Random,
 * seeded from the clock, serves all the random helpers. drawWaveText advances the shared frameTick
 * counter on each call. The three number-drawing methods work the same way: they save the clip,
 * split the absolute value into digits (least significant first), shift the origin for the anchor,
 * then clip one cell per digit and slide the strip left so that digit shows. They then restore the
 * clip.
 */
package com.zalvetor.android.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public final class Util {
	private static Random random = new Random(System.currentTimeMillis());

	/**
	 * Squared Euclidean distance, which avoids a square root; for (0,0) and (3,4) it is 25.
	 */
	public static float distanceSquared(float x1, float y1, float x2, float y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	/**
	 * Returns the smallest power of two not below i, starting from a truncated floating log2. For
	 * i = 5, log2 is about 2.32, so v = 2, 4 < 5, and the result is 8. Any i of 1 or less yields
	 * 1.
	 */
	public final static int nextPowerOfTwo(final int i) {
		final int v = (int) (Math.log(i) / Math.log(2));
		if ((1 << v) >= i) {
			return (1 << v);
		} else {
			return (1 << (v + 1));
		}
	}

	/**
	 * The maximum comes first; if the bounds arrive reversed or equal they are swapped, and both
	 * ends are included. For (5, 2) the result is a remainder modulo 4 plus 2, so a value from 2
	 * to 5.
	 */
	public final static int randomInRange(int rangeMax, int rangeMin) {
		if (rangeMin >= rangeMax) {
			int swap = rangeMin;
			rangeMin = rangeMax;
			rangeMax = swap;
		}
		int value = Math.abs(random.nextInt()) % (rangeMax - rangeMin + 1) + rangeMin;
		return value;
	}

	/**
	 * The bounds may be given in either order; clamp(12, 10, 0) gives 10.
	 */
	public final static int clamp(int value, int minValue, int maxValue) {
		int min;
		int max;
		if (minValue > maxValue) {
			min = maxValue;
			max = minValue;
		} else {
			min = minValue;
			max = maxValue;
		}
		if (value > max) {
			value = max;
		} else if (value < min) {
			value = min;
		}
		return value;
	}

	/**
	 * Counts the decimal digits of the magnitude. The loop body runs at least once, so 0 counts as
	 * one digit; -4501 gives 4, and at most 20 digits are counted.
	 */
	public final static int countDigits(final long number) {
		long value = Math.abs(number);
		int digitCount = 0;
		byte[] digits = new byte[20];
		for (int index = 0; index < digits.length; index++) {
			final long digit = value % 10;
			value = value / 10;
			digits[index] = (byte) digit;
			if (value == 0) {
				digitCount = index + 1;
				break;
			}
		}
		return digitCount;
	}

	/**
	 * Reads every available byte into a buffer 20 bytes longer, starting at offset 8. For a
	 * 100-byte stream the buffer holds 120 bytes: slots 0-7 are the signature, 8-107 the data and
	 * 108-119 the 12-byte trailer. This method always closes the stream.
	 */
	public final static Bitmap decodeBitmap(final InputStream bais) {
		Bitmap bitmap = null;

		if (bais != null) {
			int maxLength = 0;
			int paddingOffset = 0;
			byte[] padding = null;

			try {
				maxLength = bais.available();
				padding = new byte[20 + maxLength];
				bais.read(padding, 8, maxLength);

				final byte first = padding[8];
				// data without a PNG signature gets the signature and IEND chunk restored around it
				if (first != (byte) 0x89) {
					// Unsigned data is decoded from offset 0 across the whole padded buffer,
					// including the eight header bytes and the trailer written below.
					maxLength = padding.length;

					padding[0] = (byte) 0x89;
					padding[1] = (byte) 'P';
					padding[2] = (byte) 'N';
					padding[3] = (byte) 'G';
					padding[4] = (byte) 0x0D;
					padding[5] = (byte) 0x0A;
					padding[6] = (byte) 0x1A;
					padding[7] = (byte) 0x0A;
					padding[maxLength - 1] = (byte) 0x82;
					padding[maxLength - 2] = (byte) 0x60;
					padding[maxLength - 3] = (byte) 0x42;
					padding[maxLength - 4] = (byte) 0xAE;
					padding[maxLength - 5] = (byte) 0x44;
					padding[maxLength - 6] = (byte) 0x4E;
					padding[maxLength - 7] = (byte) 0x45;
					padding[maxLength - 8] = (byte) 0x49;


					padding[maxLength - 9] = (byte) 0x00;
					padding[maxLength - 10] = (byte) 0x00;
					padding[maxLength - 11] = (byte) 0x00;
					padding[maxLength - 12] = (byte) 0x00;
				} else {
					// Data that already starts with 0x89 is decoded from offset 8 using the
					// original length, so the spare bytes are left out.
					paddingOffset = 8;
				}
			} catch (final IOException ioe) {
				// The length is reset to zero, so no bytes go to the decoder after a read failure.
				maxLength = 0;
				ioe.printStackTrace();
			} finally {
				try {
					bais.close();
				} catch (final IOException ioe1) {
				}
			}

			if (padding != null) {
				final BitmapFactory.Options op = new BitmapFactory.Options();
				// RGB_565 stores two bytes per pixel and has no alpha, so transparency in the
				// source is dropped.
				op.inPreferredConfig = Bitmap.Config.RGB_565;
				op.inInputShareable = true;
				op.inPurgeable = true;
				op.inTempStorage = new byte[12 * 1024];
				bitmap = BitmapFactory.decodeByteArray(padding, paddingOffset, maxLength, op);
			}
		}

		return bitmap;
	}

	/**
	 * The caller owns the returned stream, and decodeBitmap closes it when the stream is passed
	 * there.
	 */
	public final static InputStream openRawStream(final Context context, final int resourceId) {
		return context.getResources().openRawResource(resourceId);
	}

	public final static void reset() {
	}

	/**
	 * Phase counter for drawWaveText's sine, advanced once per call.
	 */
	public static long frameTick;

	public final static void drawWaveText(final DrawHelper helper, final Bitmap image, final int step, final int width,
			final int sourceY) {
		// The image must be at least width pixels wide and step + 200 pixels tall, because up to
		// 200 rows below step are sampled.
		if (step < 0 || width < 0 || (width + 0) > image.getWidth() || (step + 200) > image.getHeight()) {
			throw new IllegalArgumentException();
		}
		frameTick++;
		for (int index = 0; index < 200; index++) {
			// The amplitude grows with the row: at index 0 it is 20*25/200*0.4 = 1 pixel, and at
			// index 199 it is about 10.9 pixels.
			int addition = (int) ((index + 20) * 25 * Math.sin((double) frameTick + (25.0 * (200 - index) / (index + 1)))
					/ 200 * .4f);
			// Keeps index + addition within 0..199, so the sampled image row stays inside the band
			// the argument check allows.
			if (index + addition < 0) {
				addition = -index;
			} else if (index + addition >= 200) {
				addition = 200 - index - 1;
			}
			// one-pixel row clip, image drawn with anchor 20 (top-left)
			helper.setClip(0, sourceY + 0 + index, width, 1);
			// Drawing at sourceY - step - addition makes screen row sourceY + index show image row
			// step + index + addition. The clip is left at the last row.
			helper.drawBitmapAligned(image, 0, sourceY + 0 - step - addition, 20);
		}
	}

	/**
	 * The strip holds digit d at x = d * itemWidth, with sign cells at 10 (positive) and 11
	 * (negative). All sizes are scaled, and each cell is one scaled pixel wider than a glyph.
	 */
	public final static void drawNumberAligned(final DrawHelper helper, final Bitmap source, int sourceX, int sourceY,
			final int itemWidth, final int itemHeight, final float horizontalScale, final float verticalScale,
			final long value, final int anchor, final boolean minus) {
		final float imageWidth = source.getWidth() * horizontalScale;
		final float imageHeight = source.getHeight() * verticalScale;

		final float originalLeft = helper.getClipLeft();
		final float originalTop = helper.getClipTop();
		final float originalWidth = helper.getClipRight() - originalLeft;
		final float originalHeight = helper.getClipBottom() - originalTop;

		long v = Math.abs(value);
		byte[] digits = new byte[20];

		int len = 0;

		for (int i = 0; i < digits.length; i++) {

			byte digit = (byte) (v % 10);
			v = v / 10;
			digits[i] = digit;
			if (v == 0) {
				len = i + 1;
				break;
			}

		}

		float x = sourceX;
		float y = sourceY;
		float nx, nw, nh;
		nw = itemWidth * horizontalScale;
		nh = itemHeight * verticalScale;
		nx = 1.0f * horizontalScale;

		// Anchor 3 centres both ways, 17 centres horizontally, 24 right-aligns, 33 gives
		// bottom-centre, 36 bottom-left and 40 bottom-right. 20 and unknown values leave (x, y) as
		// the top-left corner.
		switch (anchor) {
		case 3:
			y = y - nh / 2;
			x = x - len * (nw + nx) / 2;
			break;
		case 17:
			x = x - len * (nw + nx) / 2;
			break;
		case 20:
			break;
		case 24:
			x = x - len * (nw + nx);
			break;
		case 33:
			y = y - nh;
			x = x - len * (nw + nx) / 2;
			break;
		case 36:
			y = y - nh;
			break;
		case 40:
			y = y - nh;
			x = x - len * (nw + nx);
			break;

		default:
			break;
		}

		// digits are drawn from a strip image, anchor 20 (top-left)
		for (int index = 0; index < len; index++) {
			// With value 42, width 10, scale 1 and anchor 24 at x = 100: len is 2, so x = 78. The
			// 2 is drawn in the cell at 89 with the strip at 69, and the 4 in the cell at 78 with
			// the strip at 38.
			helper.setClip(x + (len - index - 1) * (nw + nx), y, nw + nx, nh);
			helper.drawBitmapScaled(source, x - digits[index] * nw + (len - index - 1) * (nw + nx), y, imageWidth,
					imageHeight, 20);
		}

		if (minus) {
			// The sign takes the cell just left of the number and lies outside the anchored width.
			// A zero value draws no sign, though the clip is still set.
			helper.setClip(x - (nw + nx), y, nw + nx, nh);
			if (value > 0) {
				helper.drawBitmapScaled(source, x - 10 * nw - (nw + nx), y, imageWidth, imageHeight, 20);
			} else if (value < 0) {
				helper.drawBitmapScaled(source, x - (11 * nw) - (nw + nx), y, imageWidth, imageHeight, 20);
			}
		}

		// Restores the clip saved on entry, since every cell above replaced it.
		helper.setClip(originalLeft, originalTop, originalWidth, originalHeight);
	}

	/**
	 * Unscaled variant: the sign cell is drawn for any non-zero number without a flag. Centred
	 * offsets use integer division, so 3 digits of width 10 shift left by 33/2 = 16.
	 */
	public final static void drawNumberWithAlign(final DrawHelper helper, final Bitmap source, int sourceX, int sourceY,
			final int itemWidth, final int itemHeight, final long number, final int anchor) {
		final float originalLeft = helper.getClipLeft();
		final float originalTop = helper.getClipTop();
		final float originalWidth = helper.getClipRight() - originalLeft;
		final float originalHeight = helper.getClipBottom() - originalTop;

		int digitCount = 0;
		long v = Math.abs(number);
		byte[] digits = new byte[20];

		for (int i = 0; i < digits.length; i++) {

			byte digit = (byte) (v % 10);
			v = v / 10;
			digits[i] = digit;
			if (v == 0) {
				digitCount = i + 1;
				break;
			}

		}

		switch (anchor) {
		case 3:
			sourceX = sourceX - digitCount * (itemWidth + 1) / 2;
			sourceY = sourceY - itemHeight / 2;
			break;
		case 17:
			sourceX = sourceX - digitCount * (itemWidth + 1) / 2;
			break;
		case 24:
			sourceX = sourceX - digitCount * (itemWidth + 1);
			break;
		case 33:
			sourceX = sourceX - digitCount * (itemWidth + 1) / 2;
			sourceY = sourceY - itemHeight;
			break;
		case 36:
			sourceY = sourceY - itemHeight;
			break;
		case 40:
			sourceX = sourceX - digitCount * (itemWidth + 1);
			sourceY = sourceY - itemHeight;
			break;

		default:
			break;
		}
		for (int index = 0; index < digitCount; index++) {
			helper.setClip(sourceX + (digitCount - index - 1) * (itemWidth + 1), sourceY, itemWidth + 1, itemHeight);
			helper.drawBitmapAligned(source, sourceX - digits[index] * itemWidth + (digitCount - index - 1)
					* (itemWidth + 1), sourceY, 20);
		}

		// The sign goes one cell left of the first digit: cell 10 when the number is positive and
		// cell 11 when it is negative.
		helper.setClip(sourceX - (itemWidth + 1), sourceY, itemWidth + 1, itemHeight);
		if (number > 0) {
			helper.drawBitmapAligned(source, sourceX - itemWidth * 10 - (itemWidth + 1), sourceY, 20);
		} else if (number < 0) {
			helper.drawBitmapAligned(source, sourceX - itemWidth * 11 - (itemWidth + 1), sourceY, 20);
		}
		helper.setClip(originalLeft, originalTop, originalWidth, originalHeight);
	}

	/**
	 * Always centres the digits horizontally above sourceY, then draws an optional icon to their
	 * left.
	 */
	public final static void drawNumberWithIcon(final DrawHelper helper, final Bitmap source, int sourceX, int sourceY,
			final int itemWidth, final int itemHeight, final long number, final Bitmap sign) {
		final float originalLeft = helper.getClipLeft();
		final float originalTop = helper.getClipTop();
		final float originalWidth = helper.getClipRight() - originalLeft;
		final float originalHeight = helper.getClipBottom() - originalTop;


		int digitCount = 0;
		long v = Math.abs(number);
		byte[] digits = new byte[20];

		for (int i = 0; i < digits.length; i++) {

			byte digit = (byte) (v % 10);
			v = v / 10;
			digits[i] = digit;
			if (v == 0) {
				digitCount = i + 1;
				break;
			}

		}


		sourceX = sourceX - (itemWidth + 1) * digitCount / 2;
		sourceY = sourceY - itemHeight;

		for (int index = 0; index < digitCount; index++) {
			helper.setClip(sourceX + (digitCount - index - 1) * (itemWidth + 1), sourceY, itemWidth + 1, itemHeight);
			helper.drawBitmapAligned(source, sourceX - digits[index] * itemWidth + (digitCount - index - 1)
					* (itemWidth + 1), sourceY, 20);
		}

		if (sign != null) {
			int signWidth = sign.getWidth();
			int signHeight = sign.getHeight();
			// Bottom-aligns the icon with the digits: with itemHeight 12 and an icon 20 high, its
			// top sits 8 pixels above the digits' top.
			helper.setClip(sourceX - (signWidth + 1), sourceY - (signHeight - itemHeight), signWidth + 1, signHeight);
			// anchor 24: top-right
			helper.drawBitmapAligned(sign, sourceX - 1, sourceY - (signHeight - itemHeight), 24);
		}
		helper.setClip(originalLeft, originalTop, originalWidth, originalHeight);
	}

	public final static void printException(final Exception exception) {
		exception.toString();
	}

	/**
	 * Inclusive on all four edges, so a point on the border counts as inside.
	 */
	public final static boolean pointInRect(final float x, final float y, final float minX, final float minY,
			final float maxX, final float maxY) {
		return (x >= minX && x <= maxX && y >= minY && y <= maxY);
	}

	// true when the two rectangles, given by their edges, overlap
	public final static boolean rectsOverlap(final int startX, final int startY, final int endX, final int endY,
			final int rectX, final int rectY, final int rectRight, final int rectBottom) {
		// The comparisons are strict, so rectangles that only share an edge do not overlap:
		// (0,0,10,10) against (10,0,20,10) fails at 10 > 10.
		return startX < rectRight && endX > rectX && startY < rectBottom && endY > rectY;
	}

	/**
	 * Null gives null, and the empty string gives a one-element array holding it. "a,,b" gives a,
	 * "", b and ",a" gives "", a, but "a," gives only a, because a trailing comma adds no empty
	 * piece.
	 */
	public final static String[] splitCommaList(final String message) {
		String[] strings;
		if (null == message) {
			strings = null;
		} else {
			if ((message.length() != 0)) {
				final ArrayList<String> childs = new ArrayList<String>();

				int i = 0;
				int k = 0;

				while (i < message.length()) {
					while (i < message.length() && message.charAt(i) != ',') {
						i++;
					}
					childs.add(message.substring(k, i));

					if (i < message.length() && message.charAt(i) == ',') {
						i++;
					}
					k = i;
				}

				strings = new String[childs.size()];
				for (int j = 0; j < strings.length; j++) {
					strings[j] = childs.get(j);
				}
			} else {
				strings = new String[] { message };
			}
		}
		return strings;
	}

	/**
	 * Wraps greedily one character at a time, adding truncated widths. With a limit of 20 and
	 * 8-pixel characters, "abcd" gives "ab" then "cd". The final character is appended and the
	 * line closed without a width check, and an empty message gives an empty array.
	 */
	public final static String[] wrapText(final String message, final int length, final FontCache font) {
		final ArrayList<String> lines = new ArrayList<String>();
		String line = "";
		for (int index = 0; index < message.length(); index++) {
			if (index == message.length() - 1) {
				line = line + message.substring(index, message.length());
				lines.add(line);
				break;
			} else if ((int) font.measureText(line) + (int) font.measureText(message.substring(index, index + 1)) > length) {
				lines.add(line);
				line = message.substring(index, index + 1);
			} else {
				line = line + message.substring(index, index + 1);
			}
		}
		final String[] strings = new String[lines.size()];
		for (int index = 0; index < strings.length; index++) {
			strings[index] = lines.get(index).toString();
		}
		return strings;
	}

	/**
	 * Returns a value from 0 to value inclusive.
	 */
	public static int nextRandom(final int value) {
		return Math.abs(random.nextInt()) % (value + 1);
	}

	/**
	 * Returns 0 for null or unparsable text.
	 */
	public static long parseLong(final String number) {
		long long1 = 0;
		if (number != null) {
			try {
				long1 = Long.valueOf(number);
			} catch (final Exception e) {
			}
		}
		return long1;
	}

	/**
	 * Uses Chinese units: 万 is 10,000 and 亿 is 100,000,000. Division truncates, so 123456 gives
	 * "12万" and 250000000 gives "2亿". Values up to 9999, and all negatives, print as plain digits.
	 */
	public static String formatNumber(long num) {
		if (num > 9999 && num < 100000000) {
			return String.valueOf(num / 10000).concat("万");
		} else if (num >= 100000000) {
			return String.valueOf(num / 100000000).concat("亿");
		} else {
			return String.valueOf(num);
		}
	}

	/**
	 * Returns a permutation of 0 to 3. Each position is swapped with a random position from the
	 * whole range, so every index still appears exactly once.
	 */
	public static int[] shuffledIndices() {
		int length = 4;
		final int[] indices = new int[length];
		for (int index = 0; index < length; index++) {
			indices[index] = index;
		}
		int random;
		for (int index = 0; index < length; index++) {
			random = nextRandom(length - 1);
			final int temporary = indices[index];
			indices[index] = indices[random];
			indices[random] = temporary;
		}
		return indices;
	}
}
