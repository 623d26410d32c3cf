/*
 * Draws a value derived from the owner's refine progress with blankIcon, in a box the size of
 * gaugeFillBitmap at scale 1.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

final class ThousandsGaugeEndAction implements OverlayRenderer {
	final SoulRefinePanel owner;
	ThousandsGaugeEndAction(SoulRefinePanel owner) {
		this.owner = owner;
	}

	/**
	 * refinedPoints*100/refineCapacity is an integer percent, so 30 of 120 gives 25.
	 * calcSuccessRate's result is divided by 1000, so 4520 draws 4. A refineCapacity of 0 throws
	 * ArithmeticException.
	 */
	@Override
	public final void draw(final DrawHelper helper, final int x, final int y) {
		// thousands digit of the success rate
		Util.drawNumberAligned(helper, owner.blankIcon, x, y, owner.gaugeFillBitmap.getWidth(), owner.gaugeFillBitmap.getHeight(), 1.0f,
				1.0f, owner.calcSuccessRate(owner.refinedPoints * 100 / owner.refineCapacity, owner.successBonus) / 1000,
				6, false);
	}
}
