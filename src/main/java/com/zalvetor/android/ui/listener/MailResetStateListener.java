/*
 * Closes the mail screen's list window and, when MasterPanel.root is still shown in
 * ControlManager, also closes the main menu through UiManager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class MailResetStateListener implements Lifecycle
{

	MailResetStateListener(final MailScreen owner)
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
		// The window is removed first, so the menu check runs only after the mail list is gone.
		ControlManager.getSharedInstance()
			.removeControl(owner.mailListWindow);

		// 若主菜单正显示,隐藏它
		if (ControlManager.getSharedInstance().containsControl(
			MasterPanel.root))
		{
			UiManager.getInstance().menu.close();
		}
	}

	final MailScreen owner;
}
