/*
 * Overlay that draws the digit NumberCountdown currently holds at one place value, taken from a
 * digit sheet of ten equal-width cells.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

final class DigitDrawer implements OverlayRenderer 
{
	private final int digitIndex;
	final NumberCountdown owner;
	DigitDrawer(NumberCountdown owner, int index) 
	{
		this.owner = owner;
		this.digitIndex = index;
	}
	
	@Override
	public final void draw(DrawHelper g, int x, int y) 
	{
		// Reads digitValues at draw time, so each step of the animation shows.
		Util.drawNumberAligned(g, this.owner.digitSheet, x, y, this.owner.digitSheet.getWidth() / 10, 
				this.owner.digitSheet.getHeight(), 1.0f, 1.0f, this.owner.digitValues[this.digitIndex], 6, false);
	}
}
