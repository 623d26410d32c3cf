/*
 * Overlay on the blank drawButton that hands each draw to drawReels, so the reels advance only as
 * often as this control is drawn.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.OverlayRenderer;

final class PanelRenderListener implements OverlayRenderer {

	final GoldLotteryPanel owner;

	PanelRenderListener(GoldLotteryPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void draw(DrawHelper canvas, int x, int y) {
		owner.drawReels(canvas, x, y);
	}
}
