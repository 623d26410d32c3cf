/*
 * Lowers the TaskPanel's purchase count by one. It rewrites buyCountInput and the cost label and
 * re-attaches the cost icon to the label. At zero it shows a message instead, and with no input
 * box it does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class DecreaseCountListener implements Lifecycle {

	DecreaseCountListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			if (owner.buyCountInput != null) {
				int totalPurchase = Integer.parseInt(owner.buyCountInput.getText2());
				if (totalPurchase > 0) {
					totalPurchase--;
					owner.buyCountInput.setText((new StringBuilder()).append(Integer.toString(totalPurchase)).toString());
					// Cost is worked out again from the new count: going from 3 to 2 at a
					// unitPrice of 5 shows 10 inside the colored mark.
					owner.costLabel.setText((new StringBuilder()).append("需要<mark c=ffc001>").append(totalPurchase * owner.unitPrice).append("</mark>").toString());
					owner.costIconButton.attachTo(owner.costLabel, 6, 10, 5, 0);
					return;
				}
				GameActivity.getInstance().handleMessage(1, "当前数量为0，操作无效。");
			}
	}
}
