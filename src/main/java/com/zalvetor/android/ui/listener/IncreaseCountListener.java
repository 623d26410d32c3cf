/*
 * Raises the TaskPanel's purchase count by one, up to remainingBuy, and updates the cost label and
 * its icon the same way DecreaseCountListener does.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class IncreaseCountListener implements Lifecycle {

	IncreaseCountListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			if (owner.buyCountInput != null) {
				int totalPurchase = Integer.parseInt(owner.buyCountInput.getText());
				// With remainingBuy at 5, a count of 4 becomes 5 but a count of 5 is refused; a
				// negative count is refused too.
				if (totalPurchase >= 0 && totalPurchase < owner.remainingBuy) {
					totalPurchase++;
					owner.buyCountInput.setText((new StringBuilder()).append(Integer.toString(totalPurchase)).toString());
					owner.costLabel.setText((new StringBuilder()).append("需要<mark c=ffc001>").append(totalPurchase * owner.unitPrice).append("</mark>").toString());
					owner.costIconButton.attachTo(owner.costLabel, 6, 10, 5, 0);
					return;
				}
				GameActivity.getInstance().handleMessage(1, "当前数量为今日购买上限，操作无效。");
			}
	}
}
