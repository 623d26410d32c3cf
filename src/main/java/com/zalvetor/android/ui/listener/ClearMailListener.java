/*
 * Closes the detail dialog, applies a 50-mail limit, and then sends the clear request with
 * sendCommand107Once.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ClearMailListener implements Lifecycle
{
	ClearMailListener(final MailScreen owner)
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
		if (ControlManager.getSharedInstance().containsControl(owner.detailDialog))
		{
			ControlManager.getSharedInstance().removeControl(
				owner.detailDialog);
		}

		// A null mail array skips the limit checks and goes straight to the request.
		if (owner.mails != null && owner.mails.length >= 0)
		{
			if (owner.mails.length >= 50)
			{
				// Filter 0 with 50 or more mails always stops here with a warning.
				if (owner.filterToggle.getSelected() == 0)
				{
					GameActivity.getInstance().handleMessage(
						1,
						"您邮件的总个数大于或等于50封，请先清理邮件。");
					return;
				}
				else if (owner.filterToggle.getSelected() == 1)
				{
					// Recounts unreadMailCount before it is compared.
					owner.countMailStates();
					if (owner.unreadMailCount >= 50)
					{
						GameActivity.getInstance().handleMessage(
							1, "您的总邮件中未读邮件个数大于或等于50封。");
						// Redraws the list in the current listMode after the warning.
						owner.updateMailList(owner.listMode);
						return;
					}
					else if (owner.unreadMailCount >= 50)
					{
						return;
					}
				}
				else
				{
					// A filter selection other than 0 or 1 sends nothing.
					return;
				}
			}
			else if (owner.mails.length >= 50)
			{
				return;
			}
		}

		// Reached with fewer than 50 mails, a null array, or filter 1 with under 50 unread. For
		// example, 60 mails with 10 unread on filter 1 still sends.
		GameActivity.getInstance().getKeyState().sendCommand107Once();
	}

	final MailScreen owner;
}
