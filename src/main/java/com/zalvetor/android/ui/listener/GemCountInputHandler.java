/*
 * Reads the typed synthesis count from the forge panel's count field, stores it in synthStep and
 * redraws the cost label. Input that is not digits, or that is beyond int range, only shows a
 * message and leaves synthStep unchanged.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

import java.util.regex.Pattern;

/**
  * 合成界面：输入合成数量
  */
final class GemCountInputHandler implements Lifecycle {

	final ForgePanel panel;

	private final int budget;

	GemCountInputHandler(ForgePanel panel, int budget) {
		this.panel = panel;
		this.budget = budget;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		String input = panel.confirmSlider.getText().toString();
		// Digits only, so parseInt never sees a sign or a blank, but a very long digit string
		// still overflows and is rejected.
		Pattern pattern = Pattern.compile("[0-9]+");
		if (!pattern.matcher(input).matches()) {
			GameActivity.getInstance().handleMessage(1, "请输入数字");
		}
		// The pattern is tested a second time rather than through an else, so a rejected input
		// shows its message and then skips this block.
		if (pattern.matcher(input).matches()) {
			try {
				panel.synthStep = Integer.parseInt(panel.confirmSlider.getText().toString());
			} catch (NumberFormatException e) {
				GameActivity.getInstance().handleMessage(1, "请输入数字");
				return;
			}
			// Writing the parsed value back normalises the field; for example, 007 becomes 7.
			panel.confirmSlider.setText("" + panel.synthStep);
			// Input above budget / 3 is still kept in synthStep and echoed in the field, but the
			// cost label is capped. With budget 10 and input 5, the label shows ×9 rather than
			// ×15.
			int gemCount = budget / 3;
			if (panel.synthStep > gemCount) {
				panel.synthCostLabel.setText("消耗灵石：<mark c="
					+ BagPanel.getColorHex(panel.bagInlayItems[panel.synthIndex].item.tier)
					+ ">"
					+ panel.bagInlayItems[panel.synthIndex].item.description
					+ "</mark>×" + gemCount * 3);
			} else {
				panel.synthCostLabel.setText("消耗灵石：<mark c="
					+ BagPanel.getColorHex(panel.bagInlayItems[panel.synthIndex].item.tier)
					+ ">"
					+ panel.bagInlayItems[panel.synthIndex].item.description
					+ "</mark>×" + panel.synthStep * 3);
			}
		}
	}

}
