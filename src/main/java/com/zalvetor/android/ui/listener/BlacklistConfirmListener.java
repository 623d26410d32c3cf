/*
 * Click listener for the OK button of the add-to-blacklist window: onHide hides UiManager's
 * settings window and sends an add-player-type packet with the name typed into the menu's
 * nameField.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class BlacklistConfirmListener implements Lifecycle {

	final BlacklistMenu menu;

	BlacklistConfirmListener(BlacklistMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		UiManager.getInstance().settings.hide();
		GameActivity.getInstance().getKeyState();
		// Type byte 1 matches the 添加黑名单 option in PlayerActionListener; byte 0 there is sent for
		// 加为好友.
		PacketSender.sendAddPlayerType((byte) 1, menu.nameField.getText2().toString());
	}
}
