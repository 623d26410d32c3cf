/*
 * When the forge panel's selectedItems is non-null, onHide passes it to sendDecompose on the
 * PacketSender; otherwise nothing happens.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

/**
  * 释放选中的物品
  */
final class ReleaseBindingHandler implements Lifecycle {

	final ForgePanel panel;

	ReleaseBindingHandler(ForgePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		// 如果当前有选中的物品
		if (panel.selectedItems != null) {
			GameActivity.getInstance().getKeyState().sendDecompose(panel.selectedItems);
		}
	}

}
