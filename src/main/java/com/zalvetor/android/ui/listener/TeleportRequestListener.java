/*
 * Each instance is bound to one dialog and one key at construction. A pressed-button value other
 * than 1 or 2 keeps the dialog open with this listener still attached for the next press. The
 * owner screen is stored but onHide does not read it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 确认对话框回调：选择第一个按钮时发送请求并关闭对话框，选择第二个按钮时仅关闭对话框。
 */
final class TeleportRequestListener implements Lifecycle {
    final WorldMapScreen owner;

    private final ConfirmDialog dialog;
    private final String key;

    TeleportRequestListener(WorldMapScreen screen, ConfirmDialog dialog, String key) {
        this.owner = screen;
        this.dialog = dialog;
        this.key = key;
    }

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (dialog.getPressedButton() == 1) {
			GameActivity.getInstance().getKeyState();
			PacketSender.sendWorldMapSwitch(key);
			ControlManager.getSharedInstance().removeControl(dialog);
		} else if (dialog.getPressedButton() == 2) {
			ControlManager.getSharedInstance().removeControl(dialog);
		}
	}
}
