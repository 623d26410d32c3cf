/*
 * Syncs one mail's selection with its checkbox. It disables touch on mailListView, then calls
 * markSelected for the selected row if that cell is checked and unmarkSelected if it is not. Touch
 * stays off here until PageJumpListener or PageSelectListener re-enables it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * 选择一封或多封邮件
 */
final class ToggleSelectListener implements Lifecycle
{
	ToggleSelectListener(final MailScreen owner)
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

		owner.mailListView.setTouchable(false);
		if (owner.mails != null && owner.mails.length >= 0)
		{
			// With 50 or more mails the same offset row indexes both mailItemCells and mails. With
			// 52 mails, row 2 is index 4.
			if (owner.mails.length >= 50)
			{
				if (owner.mailItemCells[owner.mailListView.getSelectedIndex()
					+ (owner.mails.length - 50)].isChecked())
				{
					owner.markSelected(owner.mails[owner.mailListView
						.getSelectedIndex() + (owner.mails.length - 50)]);

				}
				else
				{
					owner.unmarkSelected(owner.mails[owner.mailListView
						.getSelectedIndex() + (owner.mails.length - 50)]);
				}
			}
			else
			{
				if (owner.mailItemCells[owner.mailListView.getSelectedIndex()]
					.isChecked())
				{
					owner.markSelected(owner.mails[owner.mailListView
						.getSelectedIndex()]);
				}
				else
				{
					owner.unmarkSelected(owner.mails[owner.mailListView
						.getSelectedIndex()]);
				}
			}
		}
	}

	final MailScreen owner;
}
