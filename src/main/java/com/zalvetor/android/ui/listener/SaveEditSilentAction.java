/*
 * Dismisses the confirm dialog on onHide by removing it from the PanelHost root when button 1 or 2
 * was pressed, saving nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class SaveEditSilentAction implements Lifecycle {
	final PanelHost owner;
	private final ConfirmDialog entry;

	SaveEditSilentAction(PanelHost screen, ConfirmDialog tip) {
		owner = screen;
		entry = tip;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Any other pressed-button value leaves the dialog attached.
		if (entry.getPressedButton() == 1) {
			owner.root.removeChild(entry);
			Util.reset();
		} else if (entry.getPressedButton() == 2) {
			owner.root.removeChild(entry);
			Util.reset();
		}
	}
}
