/*
 * Reacts to a ConfirmDialog button press in onHide. Either button resets Util state and removes
 * the dialog. The confirm button also sends the one-shot 16023 command, but only when the forge
 * panel's selectedItems is non-null.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ConfirmQuitHandler implements Lifecycle {

	final ForgePanel panel;
	private final ConfirmDialog dialog;

	ConfirmQuitHandler(ForgePanel panel, ConfirmDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		// Any pressed-button code other than 1 or 2 leaves the dialog open and changes nothing.
		switch (dialog.getPressedButton()) {
			// 确认
			case 1:
				Util.reset();
				// 释放绑定的物品
				if (panel.selectedItems != null) {
					GameActivity.getInstance().getKeyState().sendCommand16023Once();
				}
				// 关闭对话框
				ControlManager.getSharedInstance().removeControl(dialog);
				break;
			// 取消
			case 2:
				Util.reset();
				ControlManager.getSharedInstance().removeControl(dialog);
				break;
			default:
				break;
		}
	}

}
