/*
 * Overlay that draws the final target digit at one place value of NumberCountdown, taken from the
 * same ten-cell digit sheet.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

final class DigitHighlighter implements OverlayRenderer 
{
	private final int digitIndex;
	final NumberCountdown owner;
	DigitHighlighter(NumberCountdown owner, int index) 
	{
		this.owner = owner;
		this.digitIndex = index;
	}

	@Override
	public final void draw(DrawHelper g, int x, int y) 
	{
		// The digit is targetValue / 10^index % 10; for 3572 at index 2, 3572 / 100 = 35 and 35 %
		// 10 = 5.
		Util.drawNumberAligned(g, this.owner.digitSheet, x, y, this.owner.digitSheet.getWidth() / 10, 
				this.owner.digitSheet.getHeight(), 1.0f, 1.0f, this.owner.targetValue 
				/ NumberCountdown.power10(this.digitIndex) % 10, 6, false);
	}
}
