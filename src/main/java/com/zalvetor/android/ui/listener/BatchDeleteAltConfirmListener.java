/*
 * Handles the answer to a batch-delete ConfirmDialog. For button 1 it closes the mail detail
 * dialog if it is showing, then deletes the checked mails through the MailScreen reached by
 * owner.owner. For any other button it only closes the dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class BatchDeleteAltConfirmListener implements Lifecycle
{
	BatchDeleteAltConfirmListener(final BatchDeleteListener parent,
		final ConfirmDialog child)
	{
		this.owner = parent;
		this.dialog = child;
	}

	@Override
	public final void onShow()
	{
	}

	@Override
	public final void onHide()
	{
		if (dialog.getPressedButton() == 1)
		{
			// The containment check keeps removeControl from running on a detail dialog that is
			// not in the ControlManager.
			if (ControlManager.getSharedInstance().containsControl(
				owner.owner.detailDialog))
			{
				ControlManager.getSharedInstance().removeControl(
					owner.owner.detailDialog);
			}

			owner.owner.deleteSelectedMails();
		}
		else if (dialog.getPressedButton() == 0)
		{

		}
		// The confirm dialog is removed whichever button was pressed, so it is gone once answered.
		ControlManager.getSharedInstance().removeControl(dialog);
	}

	final BatchDeleteListener owner;
	private final ConfirmDialog dialog;
}
