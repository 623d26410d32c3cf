/*
 * Handles the 离开 button: each onHide builds a fresh confirm dialog, gives it and this listener to
 * a new CampExitConfirmListener, and registers the dialog. Nothing is sent until the dialog is
 * answered.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * 退出阵营确认按钮事件
 * 
 * @see Lifecycle
 * 
 */
final class CampExitRequestListener implements Lifecycle {

	final CampBattleResultPanel owner;

	CampExitRequestListener(final CampBattleResultPanel resultPanel)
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
		ConfirmDialog quitConfirm = new ConfirmDialog("温馨提示", "确定退出阵营战场？");
		//设置离开事件
		quitConfirm.setClickListener(new CampExitConfirmListener(this,quitConfirm));
		ControlManager.getSharedInstance().addControl(quitConfirm);
	}
}
