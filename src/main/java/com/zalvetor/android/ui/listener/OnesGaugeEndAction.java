/*
 * Draws the ones digit of the refine success rate in a box sized to the gauge fill bitmap.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

final class OnesGaugeEndAction implements OverlayRenderer {
	final SoulRefinePanel owner;
	OnesGaugeEndAction(SoulRefinePanel owner) {
		this.owner = owner;
	}

	/**
	 * The rate is calcSuccessRate of the integer percent refinedPoints * 100 / refineCapacity. For
	 * example, 37 of 50 points gives 74, and a rate of 74 draws 4. refineCapacity must be nonzero.
	 */
	@Override
	public final void draw(final DrawHelper helper, final int x, final int y) {
		// ones digit of the success rate
		Util.drawNumberAligned(helper, owner.blankIcon, x, y, owner.gaugeFillBitmap.getWidth(), owner.gaugeFillBitmap.getHeight(), 1.0f,
				1.0f, owner.calcSuccessRate(owner.refinedPoints * 100 / owner.refineCapacity, owner.successBonus) % 10,
				6, false);
	}
}
