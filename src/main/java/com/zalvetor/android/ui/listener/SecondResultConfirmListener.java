/*
 * Handles 确定 on the flag 0 result panel: onHide clears secondResultShown and unregisters
 * campPanelA, and leaves the enter/leave bar as it is.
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
final class SecondResultConfirmListener implements Lifecycle {

	final CampBattleResultPanel owner;

	SecondResultConfirmListener(final CampBattleResultPanel resultPanel)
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
		owner.secondResultShown = false;
		ControlManager.getSharedInstance().removeControl(owner.campPanelA);
		
	}
}
