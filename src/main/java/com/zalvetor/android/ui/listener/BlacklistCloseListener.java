/*
 * Click listener for the back button of the add-to-blacklist window: onShow does nothing, and
 * onHide hides the window held in UiManager's settings field.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class BlacklistCloseListener implements Lifecycle {

	final BlacklistMenu menu;

	BlacklistCloseListener(BlacklistMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		UiManager.getInstance().settings.hide();
	}
}
