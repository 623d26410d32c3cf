/*
 * Switches the mail list between filter selections 0 and 1. For either one it closes the detail
 * dialog if shown, reloads the list with updateMailList for that mode, and stores the mode in
 * listMode. Any other selection does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class FolderSwitchListener implements Lifecycle
{

	FolderSwitchListener(final MailScreen owner)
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

		if (owner.filterToggle.getSelected() == 0)
		{
			if (ControlManager.getSharedInstance().containsControl(
				owner.detailDialog))
			{
				ControlManager.getSharedInstance().removeControl(
					owner.detailDialog);
			}
			// updateMailList runs before listMode changes, so during that call listMode still
			// holds the previous mode.
			owner.updateMailList((byte) 0);

			owner.listMode = 0;

		}
		else if (owner.filterToggle.getSelected() == 1)
		{
			if (ControlManager.getSharedInstance().containsControl(
				owner.detailDialog))
			{
				ControlManager.getSharedInstance().removeControl(
					owner.detailDialog);
			}
			owner.updateMailList((byte) 1);

			owner.listMode = 1;

		}
	}

	final MailScreen owner;
}
