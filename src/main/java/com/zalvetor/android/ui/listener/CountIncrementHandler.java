/*
 * Steps the synthesis count up by one, wrapping to 1 after budget / 3. It then rewrites the count
 * field and a cost label of synthStep × 3 stones.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
  * 合成界面：点击+
  */
final class CountIncrementHandler implements Lifecycle {

	final ForgePanel panel;

	private final int budget;

	CountIncrementHandler(ForgePanel panel, int budget) {
		this.panel = panel;
		this.budget = budget;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		// With budget 10 the cap is 3, so repeated clicks cycle 1, 2, 3, 1.
		if (panel.synthStep < budget / 3) {
			panel.synthStep++;
		} else {
			panel.synthStep = 1;
		}
		panel.confirmSlider.setText("" + panel.synthStep);
		panel.synthCostLabel.setText("消耗灵石：<mark c="
			+ BagPanel.getColorHex(panel.bagInlayItems[panel.inlayIndex].item.tier)
			+ ">"
			+ panel.bagInlayItems[panel.inlayIndex].item.description
			+ "</mark>×" + panel.synthStep * 3);
	}

}
