/*
 * Draws a number with drawNumberAligned over the owner's blankIcon, in a box the size of
 * gaugeFillBitmap. The value is fixed at 0L, the scale is 1.0 on both axes, and the trailing
 * arguments are 6 and false.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.OverlayRenderer;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;

final class HundredsGaugeAction implements OverlayRenderer {
    final SoulRefinePanel owner;

    @Override
    public final void draw(final DrawHelper drawHelper, final int n, final int n2) {
        Util.drawNumberAligned(drawHelper, this.owner.blankIcon, n, n2, this.owner.gaugeFillBitmap.getWidth(),
                this.owner.gaugeFillBitmap.getHeight(), 1.0f, 1.0f, 0L, 6, false);
    }

    HundredsGaugeAction(SoulRefinePanel owner) {
        super();
        this.owner = owner;
    }
}
