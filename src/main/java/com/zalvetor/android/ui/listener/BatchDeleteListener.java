/*
 * Starts a batch delete. If any scanned mail cell is checked, it shows a ConfirmDialog and passes
 * the answer to BatchDeleteConfirmListener for 50 or more mails, or to
 * BatchDeleteAltConfirmListener for fewer. If no cell is checked it reports that nothing is
 * selected, and if there are no mails it reports that.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class BatchDeleteListener implements Lifecycle
{

	BatchDeleteListener(final MailScreen owner)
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
		if (owner.mails != null && owner.mails.length > 0)
		{
			if (owner.mails.length >= 50)
			{
				// With 50 or more mails only the last 50 cells are scanned. For 60 mails that is
				// indices 10 to 59.
				for (int i = owner.mails.length - 50; i < owner.mails.length; i++)
				{
					if (owner.mailItemCells[i].isChecked())
					{
						ConfirmDialog cd = new ConfirmDialog(
							"温馨提示", "确定删除邮件？", "确定", "返回");

						ControlManager.getSharedInstance().addControl(cd);
						cd.setClickListener(new BatchDeleteConfirmListener(this,
							cd));
						// Returning at the first checked cell opens one dialog, however many cells
						// are checked.
						return;
					}
				}
			}
			else
			{
				for (int i = 0; i < owner.mails.length; i++)
				{
					if (owner.mailItemCells[i].isChecked())
					{
						ConfirmDialog cd = new ConfirmDialog(
							"温馨提示", "确定删除邮件？", "确定", "返回");

						ControlManager.getSharedInstance().addControl(cd);
						cd.setClickListener(new BatchDeleteAltConfirmListener(this,
							cd));
						return;
					}
				}
			}

			// Reached only when no scanned cell was checked.
			GameActivity.getInstance()
				.handleMessage(1,
					"无选中邮件，请选中要删除的邮件。");
			return;
		}
		else if (owner.mails == null || owner.mails.length == 0)
		{
			GameActivity.getInstance()
				.handleMessage(1, "暂无邮件，务需删除。");
		}
	}

	final MailScreen owner;
}
