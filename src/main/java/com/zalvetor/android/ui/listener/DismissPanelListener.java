/*
 * Removes the owner's rootPanel from the shared ControlManager when onHide runs; no other control
 * is touched, and onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 按钮监听器 - 关闭面板，仅移除 rootPanel。
 */
final class DismissPanelListener implements Lifecycle {
    final WorldMapScreen owner;

    DismissPanelListener(WorldMapScreen screen) {
        this.owner = screen;
    }

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.rootPanel);
	}
}
