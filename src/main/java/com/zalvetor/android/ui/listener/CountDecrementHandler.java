/*
 * Steps the forge panel's synthesis count down by one and redraws the count field. It also redraws
 * the cost label, which names the stone in its tier colour and shows three stones per step.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
  * 合成界面：点击-
  */
final class CountDecrementHandler implements Lifecycle {

	final ForgePanel panel;

	private final int budget;

	CountDecrementHandler(ForgePanel panel, int budget) {
		this.panel = panel;
		this.budget = budget;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		// Going below 1 wraps to the maximum, budget / 3; for example, budget 10 gives 3. A budget
		// under 3 wraps to 0.
		if (panel.synthStep > 1) {
			panel.synthStep --;
		} else {
			panel.synthStep = budget / 3;
		}
		panel.confirmSlider.setText("" + panel.synthStep);
		panel.synthCostLabel.setText("消耗灵石：<mark c="
			+ BagPanel.getColorHex(panel.bagInlayItems[panel.inlayIndex].item.tier)
			+ ">"
			+ panel.bagInlayItems[panel.inlayIndex].item.description
			+ "</mark>×" + panel.synthStep * 3);
	}

}
