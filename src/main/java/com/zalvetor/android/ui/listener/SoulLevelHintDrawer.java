/*
 * Overlays a translucent dark bar along the bottom of a scrollable image, inset 20 px on each
 * side, and draws one fixed hint line centred inside it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui2.OverlayRenderer;

/**
 * 魂位层级提升属性提示绘制
 *
 */
final class SoulLevelHintDrawer implements OverlayRenderer {
	private final ScrollableImage panel;

	SoulLevelHintDrawer(SoulUpgradePanel soulPanel,
			ScrollableImage image) {
		this.owner = soulPanel;
		this.panel = image;
	}

	final SoulUpgradePanel owner;

	@Override
	public final void draw(DrawHelper helper, int lx,
			int ty) {
		// 绘制底条与居中的提示文字
		helper.setColor(0xAA000000);
		// The bar height is text size plus 4, anchored to the image bottom; for example, text size
		// 20 gives a 24 px bar.
		helper
				.fillRect(
						lx + 20,
						ty
								+ panel
										.getHeight()
								- (helper.getTextSize()+4),
						panel.getWidth() - 40,
						helper.getTextSize()+4);
		// Horizontal centring uses the inner width minus the measured text width, halved by the
		// shift. For example, image width 300 gives 260 inner, and text 200 wide gives an offset
		// of 30, so x = lx + 50.
		helper.drawAlignedText(
				"修炼魂位层级直接提升各种属性",
				0xFFFFC004,
				lx
						+ 20
						+ (((int) ((panel.getWidth() - 40) - FontCache
								.forScreen()
								.measureText("修炼魂位层级直接提升各种属性"))) >> 1),
				ty+ panel.getHeight()
						- (helper.getTextSize() +2), 0);
	}
}
