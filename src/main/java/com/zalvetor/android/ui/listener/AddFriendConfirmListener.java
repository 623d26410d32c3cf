/*
 * Confirm-button click listener built by AddFriendPanel.show; onHide hides UiManager's help
 * object, then sends an add-player request with type byte 0 and the name typed into the panel.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 确认添加好友监听器
 * 
 * 
 */
final class AddFriendConfirmListener implements Lifecycle {
	/** 添加好友面板 */
	final AddFriendPanel owner;

	AddFriendConfirmListener(AddFriendPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void onHide() {
		UiManager.getInstance().help.hide();
		GameActivity.getInstance().getKeyState();
		// Reads the owner's nameInput, so the owner must already have been built by its show
		// method.
		PacketSender.sendAddPlayerType((byte) 0, owner.nameInput
				.getText2().toString());
	}

}
