/*
 * Runs when the forge's selected-slot window closes. onShow is empty, and all the work happens in
 * onHide, which notifies the server before the panel is dropped.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 关闭窗口回调
 *
 */
final class BuyStoneHandler implements Lifecycle {

	BuyStoneHandler(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Calls sendCommand60023Once with 1 and 0 first, then removes selectedSlotPanel from the
		// ControlManager.
		GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 1,
				(byte) 0);
		ControlManager.getSharedInstance().removeControl(owner.selectedSlotPanel);
	}
}
