/*
 * Requests the selected mail's attachment with sendCommand7002Once and that mail's id. When there
 * is neither an attachment item nor any gold text, it shows a message instead.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class OpenAttachmentListener implements Lifecycle
{

	OpenAttachmentListener(final MailScreen owner)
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
		if ((owner.attachmentIcon.attachment == null)
			&& (owner.goldValue.getText3() == null || owner.goldValue
				.getText3().equals("")))
		{
			GameActivity.getInstance().handleMessage(
				1, "抱歉，您没有可收取的附件。");
			return;
		}

		final int len = owner.mails.length;
		final int idx = owner.mailListView.getSelectedIndex();

		long id;

		// With 50 or more mails, list rows map to the last 50. With 55 mails, row 0 is mails[5].
		if (len >= 50)
		{
			id = owner.mails[idx + (len - 50)].id;
		}
		else
		{
			id = owner.mails[idx].id;
		}

		GameActivity.getInstance().getKeyState().sendCommand7002Once(id);
	}

	final MailScreen owner;
}
