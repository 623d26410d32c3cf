/*
 * Lifecycle hook that, when hidden, closes the owning bag panel and then sets the online UI
 * manager's mode to zero.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class InventoryListener implements Lifecycle {
	final BagPanel owner;
	InventoryListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.close();
		UiManager.getInstance().online.setMode((byte)0);
	}
}
