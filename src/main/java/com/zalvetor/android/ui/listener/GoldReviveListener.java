/*
 * Click listener for the death window's revive button. If stage.listPage is below
 * owner.m_die_money, it shows a message and leaves the window open. Otherwise it removes
 * reviveWin, calls PacketSender.sendCommand5225, and sets m_djs to 0 so updateReviveCountdown
 * stops.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class GoldReviveListener implements Lifecycle {
	final DungeonPanel owner;

	GoldReviveListener(DungeonPanel paramDungeonPanel) {
		this.owner = paramDungeonPanel;
	}

	@Override
	public void onShow() {
		
	}
	@Override
	public void onHide() {
		if (GameActivity.getInstance().stage.listPage < this.owner.m_die_money) {
			GameActivity.getInstance().handleMessage(1,
					"您的元宝不足，请等待倒计时，结束后复活。");
			return;
		}
		ControlManager.getSharedInstance().removeControl(
				this.owner.reviveWin);
		GameActivity.getInstance().getKeyState();
		PacketSender.sendCommand5225();
		this.owner.m_djs = 0;
	}
}
