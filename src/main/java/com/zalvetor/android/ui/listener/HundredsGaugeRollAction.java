/*
 * Draws the owner's gaugeTick1 as a number over blankIcon, in a box the size of gaugeFillBitmap.
 * The field is read on every draw, so the shown value follows later changes to gaugeTick1.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

final class HundredsGaugeRollAction implements OverlayRenderer {
	final SoulRefinePanel owner;
	HundredsGaugeRollAction(SoulRefinePanel owner) {
		this.owner = owner;
	}

	@Override
	public final void draw(final DrawHelper helper, final int x, final int y) {
		Util.drawNumberAligned(helper, owner.blankIcon, x, y, owner.gaugeFillBitmap.getWidth(), owner.gaugeFillBitmap.getHeight(), 1.0f,
				1.0f, owner.gaugeTick1, 6, false);
	}
}
