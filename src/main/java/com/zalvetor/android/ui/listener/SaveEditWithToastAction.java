/*
 * Handles the confirm dialog on onHide. Button 1 removes it, writes the settings to the app's
 * files directory and shows a saved message, while button 2 only removes it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class SaveEditWithToastAction implements Lifecycle {
	final PanelHost owner;
	private final ConfirmDialog entry;

	SaveEditWithToastAction(PanelHost screen, ConfirmDialog tip) {
		owner = screen;
		entry = tip;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Any other button value leaves the dialog attached and saves nothing.
		if (entry.getPressedButton() == 1) {
			owner.root.removeChild(entry);
			Util.reset();
			GameActivity.saveSettings("data/data/com.zalvetor.android/files");
			GameActivity.getInstance().showDelayed("您的修改已经保存。", 0);
		} else if (entry.getPressedButton() == 2) {
			owner.root.removeChild(entry);
			Util.reset();
		}
	}
}
