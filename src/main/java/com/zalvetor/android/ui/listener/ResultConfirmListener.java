/*
 * Handles 确定 on the flag 1 result panel: onHide clears firstResultShown and unregisters
 * campPanelB, and does not touch the enter/leave bar.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 确认按钮事件
 * 
 * @see Lifecycle
 * 
 */
final class ResultConfirmListener implements Lifecycle {

	final CampBattleResultPanel owner;

	ResultConfirmListener(final CampBattleResultPanel resultPanel)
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
		//关闭窗口
		owner.firstResultShown = false;
		ControlManager.getSharedInstance().removeControl(owner.campPanelB);
	}
}
