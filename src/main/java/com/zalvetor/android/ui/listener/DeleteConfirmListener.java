/*
 * Opens a confirmation dialog for deleting the current mail and attaches a
 * DeleteConfirmResultListener. That listener keeps this one as its owner so it can reach the
 * MailScreen through owner.owner.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * 删除邮件确认
 */
final class DeleteConfirmListener implements Lifecycle
{
	DeleteConfirmListener(final MailScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onShow()
	{
	}

	@Override
	public final void onHide()
	{
		ConfirmDialog cd = new ConfirmDialog("温馨提示", "确定删除该邮件？",
			"确定", "返回");

		ControlManager.getSharedInstance().addControl(cd);
		// The result listener is set only after the dialog is added to the ControlManager.
		cd.setClickListener(new DeleteConfirmResultListener(this, cd));
	}

	final MailScreen owner;
}
