/*
 * On hide, requests the other bag category: appearance 0 sends 1, and any other appearance, such
 * as 1 or 2, sends 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class ToggleModeListener implements Lifecycle {
	final BagPanel owner;
	ToggleModeListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		final int mode = owner.appearance == 0 ? 1 : 0;
		BagPanel.sendCategoryRequest((byte) mode);
	}
}
