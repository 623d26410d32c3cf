/*
 * Toggles select-all, using selectAllEnabled as its state. When set, it checks every scanned cell,
 * calls showMailDetail with listMode, relabels the button and clears the flag. Otherwise it
 * unchecks the cells, calls unmarkAll, and restores the label and the flag.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectAllListener implements Lifecycle {
	SelectAllListener(final MailScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (owner.selectAllEnabled) {
			if (owner.mails != null && owner.mails.length > 0) {
				if (owner.mails.length >= 50) {
					// With 50 or more mails only the last 50 cells change. For 80 mails that is
					// indices 30 to 79.
					for (int i = owner.mails.length - 50; i < owner.mails.length; i++) {
						owner.mailItemCells[i].setChecked(true);
					}
				} else {
					for (int i = 0; i < owner.mails.length; i++) {
						owner.mailItemCells[i].setChecked(true);
					}
				}

				owner.showMailDetail(owner.listMode);

				owner.selectAllButton.setText2("取消");
				owner.selectAllEnabled = false;
			} else if (owner.mails == null || owner.mails.length == 0) {
				GameActivity.getInstance().handleMessage(
						1, "没有邮件，无法全选。");
				return;
			}
		} else {
			// In the deselect branch an empty list leaves both the label and the flag unchanged.
			if (owner.mails != null && owner.mails.length > 0) {
				if (owner.mails.length >= 50) {
					for (int i = owner.mails.length - 50; i < owner.mails.length; i++) {
						owner.mailItemCells[i].setChecked(false);
					}
				} else {
					for (int i = 0; i < owner.mails.length; i++) {
						owner.mailItemCells[i].setChecked(false);
					}
				}

				owner.unmarkAll();

				owner.selectAllButton.setText2("全选");
				owner.selectAllEnabled = true;
			}
		}
	}

	final MailScreen owner;
}
