/*
 * Acts on the answer to the single-mail delete dialog. Button 1 closes the detail dialog if it is
 * shown and deletes the mail selected in mailListView. Every press then removes the confirm
 * dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class DeleteConfirmResultListener implements Lifecycle {
	final DeleteConfirmListener owner;
	private final ConfirmDialog dialog;

	DeleteConfirmResultListener(final DeleteConfirmListener parent, final ConfirmDialog child) {
		this.owner = parent;
		this.dialog = child;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (dialog.getPressedButton() == 1) {
			if (ControlManager.getSharedInstance().containsControl(owner.owner.detailDialog)) {
				ControlManager.getSharedInstance().removeControl(
						owner.owner.detailDialog);
			}
			if (owner.owner.getMailList() != null
					&& owner.owner.getMailList().size() >= 0) {
				// The 50 threshold is tested on getMailList().size(), while the offset uses
				// mails.length. With 70 mails, selected row 3 picks mails[23].
				if (owner.owner.getMailList().size() >= 50) {
					owner.owner.deleteMail(owner.owner.mails[owner.owner.mailListView
							.getSelectedIndex() + owner.owner.mails.length - 50]);
				} else {
					// Below 50 entries the selected row indexes mails directly.
					owner.owner.deleteMail(owner.owner.mails[owner.owner.mailListView
							.getSelectedIndex()]);
				}
			}
		} else if (dialog.getPressedButton() == 0) {

		}
		// Runs after either branch, so the dialog never outlives its answer.
		ControlManager.getSharedInstance().removeControl(dialog);
	}
}
