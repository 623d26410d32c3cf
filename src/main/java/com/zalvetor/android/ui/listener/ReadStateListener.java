/*
 * Switches the tab bar to tab 1, closes the detail dialog, and fills recipientInput with the
 * selected mail's extraB.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ReadStateListener implements Lifecycle
{

	ReadStateListener(final MailScreen owner)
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
		owner.tabBar.selectTab(1);
		ControlManager.getSharedInstance()
			.removeControl(owner.detailDialog);
		if (owner.mails != null && owner.mails.length >= 0)
		{
			if (owner.mails.length >= 50)
			{
				// Uses the same 50-mail offset as the other listeners. With 65 mails, row 4 reads
				// mails[19].extraB.
				owner.recipientInput.setText(owner.mails[owner.mailListView
					.getSelectedIndex() + owner.mails.length - 50].extraB);
			}
			else
			{
				owner.recipientInput
					.setText(owner.mails[owner.mailListView.getSelectedIndex()].extraB);
			}
		}
	}

	final MailScreen owner;
}
