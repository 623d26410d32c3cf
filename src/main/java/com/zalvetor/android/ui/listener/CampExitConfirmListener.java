/*
 * Acts on the exit dialog once it closes. Button 1 confirms leaving: it sends flag 0 with the
 * selected activity's id and battleId, closes the dialog and the enter/leave bar, and resets that
 * activity's countdown and button text. Button 2 only closes the dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * 退出阵营确认按钮事件
 * 
 * @see Lifecycle
 * 
 */
final class CampExitConfirmListener implements Lifecycle {

	final CampExitRequestListener owner;
	private final ConfirmDialog dialog;

	CampExitConfirmListener(final CampExitRequestListener listent, ConfirmDialog quitConfirm)
	{
		this.owner = listent;
		this.dialog = quitConfirm;
	}

	@Override
	public final void onShow()
	{
		
	}

	@Override
	public final void onHide()
	{
		// Any other pressed value does nothing here, and the dialog stays registered.
		if(dialog.getPressedButton()==1){
		// 确定离开
		owner.owner.enteredBattle  = false;
		GameActivity.getInstance().getKeyState();
		// owner.owner is the result panel, reached through the CampExitRequestListener that
		// created this handler.
		PacketSender.sendLongPair((byte) 0, UiManager.getInstance().guildWar.timedActivities[UiManager.getInstance().guildWar.selectedIndex].activityId, owner.owner.battleId);
		String info = "发送进入阵营战场的类型："+(int) UiManager.getInstance().guildWar.timedActivities[UiManager.getInstance().guildWar.selectedIndex].activityId;
		Util.reset();
		ControlManager.getSharedInstance().removeControl(dialog);
		ControlManager.getSharedInstance().removeControl(owner.owner.resultPanel);
		// The selected slot's countdown label gets the activity's full duration again, and its
		// action button goes back to 立即参加.
		UiManager.getInstance().guildWar.countdownLabels[UiManager.getInstance().guildWar.selectedIndex].setPressDuration(UiManager.getInstance().guildWar.timedActivities[UiManager.getInstance().guildWar.selectedIndex].duration);
		UiManager.getInstance().guildWar.actionButtons[UiManager.getInstance().guildWar.selectedIndex].setText2("立即参加");
		
		}else if (dialog.getPressedButton()==2){
			// 取消离开
			ControlManager.getSharedInstance().removeControl(dialog);
		}

	}
}
