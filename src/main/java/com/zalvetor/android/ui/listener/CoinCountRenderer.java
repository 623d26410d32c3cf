/*
 * Overlay that paints the lottery panel's coin total from the digit sheet, treating the sheet as
 * 11 equal cells across.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

final class CoinCountRenderer implements OverlayRenderer {

	final GoldLotteryPanel owner;

	CoinCountRenderer(GoldLotteryPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void draw(DrawHelper canvas, int x, int y) {
		// Totals above 9999 are drawn in whole ten-thousands with the remainder dropped, so 123456
		// draws 12. The panel shows countSprite beside the number only in this case.
		if (owner.coinCount > 9999L) {
			Util.drawNumberAligned(canvas, owner.numberSheet, x, y, owner.numberSheet.getWidth() / 11,
					owner.numberSheet.getHeight(), 1.0F, 1.0F, owner.coinCount / 10000L, 6, false);
		} else {
			Util.drawNumberAligned(canvas, owner.numberSheet, x, y, owner.numberSheet.getWidth() / 11,
					owner.numberSheet.getHeight(), 1.0F, 1.0F, owner.coinCount, 6, false);
		}
	}
}
