/*
 * Checks whether the TaskPanel still allows buying extra counts today. Zero shows a refusal, a
 * positive value opens the buy dialog, and a negative value does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class CheckCountListener implements Lifecycle {
	CheckCountListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			if (owner.vipBuyableToday == 0) {
				GameActivity.getInstance().handleMessage(1, "抱歉,您今日的增次数量用尽。");
			} else if (owner.vipBuyableToday > 0) {
				owner.openBuyDialog();
			}
	}
}
