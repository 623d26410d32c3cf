package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Close listener for {@link RechargeRecordPanel}; hides the recharge-record window via
 * {@link RechargeRecordPanel#close()}.
 */
final class RechargeRecordPanelCloseListener implements Lifecycle {
	final RechargeRecordPanel panel;

	RechargeRecordPanelCloseListener(RechargeRecordPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onShow() {
	}

	/**
	 * Closes UiManager's vip instance; the panel field is not used here.
	 */
	@Override
	public final void onHide() {
		UiManager.getInstance().vip.close();
	}
}
