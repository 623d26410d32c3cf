/*
 * Back-button click listener that AddFriendPanel.show builds with itself as owner: onHide hides
 * whatever UiManager's help field holds, and onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 关闭添加好友面板监听器
 * <p>
 * 当用户点击添加好友面板的返回按钮时， 此监听器将添加好友面板关闭。
 * <p>
 * 
 * @see AddFriendPanel
 */
final class AddFriendCloseListener implements Lifecycle {
	/** 添加好友面板 */
	final AddFriendPanel owner;

	AddFriendCloseListener(AddFriendPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		UiManager.getInstance().help.hide();
	}
}
