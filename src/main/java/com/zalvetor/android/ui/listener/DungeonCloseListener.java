/*
 * Closes the DungeonPanel's revive window by removing reviveWin_panel from the ControlManager,
 * then sets owner.m_curr_time back to 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class DungeonCloseListener implements Lifecycle {
	final DungeonPanel owner;

	DungeonCloseListener(DungeonPanel paramDungeonPanel) {
		this.owner = paramDungeonPanel;
	}
	@Override
	public void onShow() {
		
	}
	
	@Override
	public void onHide() {
		ControlManager.getSharedInstance().removeControl(
				this.owner.reviveWin_panel);
		this.owner.m_curr_time = 0;
	}
}
