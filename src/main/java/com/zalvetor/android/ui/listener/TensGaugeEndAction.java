/*
 * Renders one digit of the computed success rate into a gauge cell through Util.drawNumberAligned.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

/**
 * Draws the second-to-last digit of the rate; 257 % 100 / 10 gives 5.
 */
final class TensGaugeEndAction implements OverlayRenderer {
	final SoulRefinePanel owner;
	TensGaugeEndAction(SoulRefinePanel owner) {
		this.owner = owner;
	}

	/**
	 * refinedPoints * 100 / refineCapacity is the integer percentage passed to calcSuccessRate,
	 * e.g. 30 * 100 / 60 = 50. A refineCapacity of 0 throws ArithmeticException.
	 */
	@Override
	public final void draw(final DrawHelper helper, final int x, final int y) {
		// tens digit of the success rate
		Util.drawNumberAligned(helper, owner.blankIcon, x, y, owner.gaugeFillBitmap.getWidth(), owner.gaugeFillBitmap.getHeight(), 1.0f,
				1.0f, owner.calcSuccessRate(owner.refinedPoints * 100 / owner.refineCapacity, owner.successBonus) % 100 / 10,
				6, false);
	}
}
