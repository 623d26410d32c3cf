/*
 * Draws one digit of the SoulRefinePanel success rate as an overlay, using the same blank icon and
 * gauge fill size as the other gauge renderers.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

/**
 * Draws the third-to-last digit of the rate; 1257 % 1000 / 100 gives 2.
 */
final class HundredsGaugeEndAction implements OverlayRenderer {
	final SoulRefinePanel owner;
	HundredsGaugeEndAction(SoulRefinePanel owner) {
		this.owner = owner;
	}

	/**
	 * The rate input is refinedPoints as an integer percentage of refineCapacity, for example 45 *
	 * 100 / 60 = 75, passed with successBonus to calcSuccessRate. refineCapacity must not be zero.
	 */
	@Override
	public final void draw(final DrawHelper helper, final int x, final int y) {
		// hundreds digit of the success rate
		Util.drawNumberAligned(helper, owner.blankIcon, x, y, owner.gaugeFillBitmap.getWidth(), owner.gaugeFillBitmap.getHeight(), 1.0f,
				1.0f, owner.calcSuccessRate(owner.refinedPoints * 100 / owner.refineCapacity, owner.successBonus) % 1000 / 100,
				6, false);
	}
}
