/*
 * Draws the owner's gaugeTick3 value as a number in a box sized to the gauge fill bitmap, at unit
 * scale.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

final class OnesGaugeRollAction implements OverlayRenderer {
	final SoulRefinePanel owner;
	OnesGaugeRollAction(SoulRefinePanel owner) {
		this.owner = owner;
	}

	/**
	 * No rate is computed here; the digit is whatever gaugeTick3 holds at draw time.
	 */
	@Override
	public final void draw(final DrawHelper helper, final int x, final int y) {
		Util.drawNumberAligned(helper, owner.blankIcon, x, y, owner.gaugeFillBitmap.getWidth(), owner.gaugeFillBitmap.getHeight(), 1.0f,
				1.0f, owner.gaugeTick3, 6, false);
	}
}
