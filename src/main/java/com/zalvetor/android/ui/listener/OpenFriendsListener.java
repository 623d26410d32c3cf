/*
 * When onHide runs, opens the friends list through the static MasterPanel.openFriends;
 * MarriagePanel attaches it to the proposal dialog's 好友 button.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 按钮监听器 - 打开好友列表面板
 */
final class OpenFriendsListener implements Lifecycle {
    final MarriagePanel owner;

    OpenFriendsListener(MarriagePanel panel) {
        this.owner = panel;
    }

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		MasterPanel menu = UiManager.getInstance().menu;
		MasterPanel.openFriends();
	}
}
