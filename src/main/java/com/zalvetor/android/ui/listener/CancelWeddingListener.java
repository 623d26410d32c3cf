package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 按钮监听器 - 关闭求婚对话框，菜单面板打开时一并关闭菜单
 */
final class CancelWeddingListener implements Lifecycle {
    final MarriagePanel owner;

    CancelWeddingListener(MarriagePanel panel) {
        this.owner = panel;
    }

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.nameDialog);

		MasterPanel menu = UiManager.getInstance().menu;
		// The menu is closed only while MasterPanel.root is still on screen. The name
		// dialog is removed in every case.
		if ((MasterPanel.root != null)
				&& (ControlManager.getSharedInstance()
						.containsControl(MasterPanel.root))) {
			UiManager.getInstance().menu.close();
		}
	}
}
