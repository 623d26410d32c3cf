/*
 * VipPanel handler whose onHide takes the panel's detailRoot control off ControlManager; nothing
 * else in the panel is touched.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RemoveWidgetListener implements Lifecycle {
	RemoveWidgetListener(VipPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(
				owner.detailRoot);
	}

	final VipPanel owner;
}
