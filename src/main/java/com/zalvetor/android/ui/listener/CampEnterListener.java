/*
 * Handles the 进入 button of the enter/leave bar: its onHide resets the battle scene, sends flag 1
 * with the selected activity's id and the panel's battleId, closes the bar, sets enteredBattle to
 * false and removes the guild-war root panel if it is registered.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CampEnterListener implements Lifecycle{

	final CampBattleResultPanel owner;

	CampEnterListener(final CampBattleResultPanel resultPanel)
	{
		this.owner = resultPanel;
	}

	@Override
	public final void onShow()
	{
		
	}

	@Override
	public final void onHide()
	{
		//页面调转，用户选择进入
		UiManager.getScene();
		BattleWorld.prepareBattleScene();
		UiManager.getScene();
		BattleWorld.restoreBattleScene();
		
		// 发送进入请求
		GameActivity.getInstance().getKeyState();
		// Flag 1 means entering; a confirmed leave sends flag 0 with the same id pair.
		// guildWar.selectedIndex must be a valid index into timedActivities.
		PacketSender.sendLongPair((byte) 1, UiManager.getInstance().guildWar.timedActivities[UiManager.getInstance().guildWar.selectedIndex].activityId, owner.battleId);
		
		//关闭结果面板
		ControlManager.getSharedInstance().removeControl(owner.resultPanel);
		String info = "发送进入阵营战场的类型："+(int) UiManager.getInstance().guildWar.timedActivities[UiManager.getInstance().guildWar.selectedIndex].activityId;
		Util.reset();
		owner.enteredBattle = false;
		if(ControlManager.getSharedInstance().containsControl(UiManager.getInstance().guildWar.rootPanel)){
			ControlManager.getSharedInstance().removeControl(UiManager.getInstance().guildWar.rootPanel);
		}

	}
}
