/*
 * Draws the tip bar across the bottom of the full-screen overlay frame: a translucent black strip
 * inset 160 px on each side and textSize + 4 high, with a fixed line of text centred in it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui2.OverlayRenderer;

final class TipRenderer implements OverlayRenderer {

	final GoldLotteryPanel owner;
	private final ScrollableImage scene;

	TipRenderer(GoldLotteryPanel owner, ScrollableImage scene2) {
		this.owner = owner;
		scene = scene2;
	}

	@Override
	public final void draw(DrawHelper canvas, int x, int y) {
		canvas.setColor(0xaa000000);
		canvas.fillRect(x + 160, scene.getHeight() + y - (canvas.getTextSize() + 4), scene.getWidth() - 320,
				canvas.getTextSize() + 4);
		// Centred in the bar: (barWidth - textWidth) >> 1, then shifted by the bar's left edge.
		// With scene width 800 and text 200 wide, textX is 140 and the text starts at x + 300.
		int textX = (int) (scene.getWidth() - 320 - FontCache.forScreen().measureText("使用落宝金钱参与抽奖,只有VIP可参与")) >> 1;
		canvas.drawAlignedText("使用落宝金钱参与抽奖,只有VIP可参与", 0xffccaf50, textX + (x + 160),
				scene.getHeight() + y - (canvas.getTextSize() + 2), 0);
	}
}
