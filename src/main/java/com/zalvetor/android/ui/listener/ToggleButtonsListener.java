/*
 * Holds a TabControl. When onHide runs, it shows WorldMapScreen's east and west buttons if tab
 * index 0 is selected, and hides both for any other index.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 页签监听器 - 仅在选中第一个页签时显示东、西两个按钮。
 */
final class ToggleButtonsListener implements Lifecycle {
    final WorldMapScreen owner;

    private final TabControl state;

    ToggleButtonsListener(WorldMapScreen screen, TabControl tab) {
        this.owner = screen;
        this.state = tab;
    }

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (state.getSelectedIndex() == 0) {
			owner.eastButton.setVisible(true);
			owner.westButton.setVisible(true);
		} else {
			owner.eastButton.setVisible(false);
			owner.westButton.setVisible(false);
		}
	}
}
