/*
 * Shows a number on a modal, topmost panel as rolling digits, and each animateDigits call moves
 * each digit one step toward its target. loadImages must run first, because setValue sizes the
 * panel and the digits from those images. setValue builds the panel once per showing and sizes the
 * digit arrays from the value's decimal length. It also starts a ResetTask that removes the panel
 * about 2.5 seconds later and clears the flags, so the next differing value builds it again. The
 * overlays that animateDigits installs read digitValues and targetValue from this object.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui2.ControlManager;

public final class NumberCountdown {
	public Container panel = null;
	public FramePanel background = null;
	public Bitmap digitSheet = null;
	public Bitmap panelImage = null;
	public ScrollableImage[] digitSprites = null;
	/**
	 * Eight equal-width columns across the panel; the first digit sprite attaches to one of them.
	 */
	public ImageItem[] slotSprites = new ImageItem[8];
	public int[] digitValues;
	public long storedValue;
	String digitText;
	public long targetValue;
	public boolean initialized;
	public boolean built = false;
	/**
	 * False until animateDigits has seeded digitValues from storedValue; ResetTask clears it
	 * again.
	 */
	public boolean settled = false;

	/** Must run before the first setValue, which sizes the panel and the digits from these images. */
	public final void loadImages() {
		panelImage = UiManager.loadImage("/img/newui/zhanlizhishu_1.gnp");
		digitSheet = UiManager.loadImage("/img/newui/shuzi_7.gnp");
	}

	// Returns 10 raised to the given exponent, computed by repeated squaring.
	public static int power10(int exponent) {
		int result = 1;
		int base = 10;

		// Trace for exponent 3: result becomes 10, then base becomes 100, then result becomes
		// 1000. An exponent of 0 or below returns 1, and int overflows past exponent 9.
		while (exponent > 0) {
			if (exponent % 2 == 0) {
				base *= base;
				exponent /= 2;
			} else {
				result *= base;
				exponent -= 1;
			}
		}

		return result;
	}

	public final void animateDigits() {
		if (initialized) {
			// Index i counts from the ones place, but sprites run from the most significant digit,
			// hence length - 1 - i.
			for (int i = 0; i < digitText.length(); ++i) {
				if (!settled) {
					digitValues[i] = (int) (storedValue / power10(i) % 10);
				}

				digitSprites[digitText.length() - 1 - i].setOverlay(
						new DigitDrawer(this, i));

				// Steps up by one and wraps 9 to 0, so going from 7 to 2 passes 8, 9, 0, 1, 2 over
				// five calls.
				if (digitValues[i] != targetValue / power10(i) % 10) {
					++digitValues[i];
					if (digitValues[i] > 9) {
						digitValues[i] = 0;
					}
				}

				// Once the digit matches, the plain overlay set above is replaced by one that
				// draws the target digit.
				if (digitValues[i] == targetValue / power10(i) % 10) {
					digitSprites[digitText.length() - 1 - i]
							.setOverlay(new DigitHighlighter(this, i));
				}
			}
			settled = true;
		}
	}

	public final void setValue(long newValue) {
		// A value equal to storedValue changes nothing, not even targetValue.
		if (newValue != storedValue) {
			if (!built) {
				digitText = String.valueOf(newValue);
				digitSprites = new ScrollableImage[digitText.length()];
				digitValues = new int[digitText.length()];
				if (!initialized) {
					initialized = true;

					// The panel is centered horizontally, with its top at five-eighths of the
					// screen height; the division by 8 is done first, in integers.
					panel = new Container(
							(GameActivity.screenWidth - panelImage.getWidth()) / 2,
							GameActivity.screenHeight / 8 * 5,
							panelImage.getWidth(), panelImage.getHeight());
					panel.setTopmost(true);
					panel.setHideOnOutsideTouch(false);

					panel.setBorderColor(0x0);
					panel.setModal(true);
					panel.setTouchable(false);

					background = new FramePanel(panelImage, panel.getWidth(),
							panel.getHeight());
					background.attachTo(panel, 3, 3);

					for (int i = 0; i < slotSprites.length; ++i) {
						slotSprites[i] = new ImageItem(
								panel.getWidth() / 8 * i, 0,
								panel.getWidth() / 8, panel.getHeight() / 3 * 2);
						slotSprites[i].attachTo(panel, 36, 36,
								panel.getWidth() / 8 * i, 0);
					}

					for (int i = 0; i < digitText.length(); ++i) {
						digitSprites[i] = new ScrollableImage(
								digitSheet.getWidth() / 10,
								digitSheet.getHeight());
					}

					// Only lengths 1 to 6 pick a slot for the first digit; each later digit
					// attaches to the one before it.
					if (digitText.length() == 1 || digitText.length() == 2) {
						digitSprites[0].attachTo(slotSprites[4], 6, 6);
					} else if (digitText.length() == 3
							|| digitText.length() == 4) {
						digitSprites[0].attachTo(slotSprites[3], 6, 6);
					} else if (digitText.length() == 5
							|| digitText.length() == 6) {
						digitSprites[0].attachTo(slotSprites[2], 6, 6);
					}

					if (digitText.length() > 1) {
						for (int i = 1; i < digitText.length(); ++i) {
							digitSprites[i].attachTo(digitSprites[i - 1], 6, 10);
						}
					}

					panel.addChild(background);

					for (int i = 0; i < slotSprites.length; ++i) {
						panel.addChild(slotSprites[i]);
					}

					for (int i = 0; i < digitText.length(); ++i) {
						panel.addChild(digitSprites[i]);
					}
					ControlManager.getSharedInstance().addControl(panel);
					
					long resetTime = System.currentTimeMillis() + 2500;
					new Thread(new ResetTask(this, resetTime)).start();
					
					Util.reset();
				}
				built = true;
			}
			targetValue = newValue;
		}
	}
}
