package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 确认对话框回调：选择第一个按钮时发送请求并关闭对话框，选择第二个按钮时仅关闭对话框。
 */
final class TeleportConfirmListener implements Lifecycle {
    final WorldMapScreen owner;

    private final ConfirmDialog dialog;
    private final String key;

    TeleportConfirmListener(WorldMapScreen screen, ConfirmDialog d, String k) {
        this.owner = screen;
        this.dialog = d;
        this.key = k;
    }

	@Override
	public final void onShow() {
	}

	/**
	 * Same behaviour as TeleportRequestListener: button 1 sends the switch for key and closes the
	 * dialog, button 2 only closes it, and other values keep it open.
	 */
	@Override
	public final void onHide() {
		if (this.dialog.getPressedButton() == 1) {
			GameActivity.getInstance().getKeyState();
			PacketSender.sendWorldMapSwitch(this.key);
			ControlManager.getSharedInstance().removeControl(this.dialog);
		} else if (this.dialog.getPressedButton() == 2) {
			ControlManager.getSharedInstance().removeControl(this.dialog);
		}
	}
}
