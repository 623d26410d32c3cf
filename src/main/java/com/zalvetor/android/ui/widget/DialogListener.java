/*
 * Bridges a MessageDialog's option list to the dialog: on hide it copies the list's selected index
 * into the dialog and, if set, forwards to the dialog's click listener.
 */
package com.zalvetor.android.ui.widget;

import com.zalvetor.android.ui2.Lifecycle;

final class DialogListener implements Lifecycle {

	final MessageDialog dialog;

	DialogListener(MessageDialog dia) {
		this.dialog = dia;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (this.dialog.clickListener != null) {
			this.dialog.selectedIndex = this.dialog.optionList
					.getSelectedIndex();
			this.dialog.clickListener.onHide();
		}
	}
}
