/*
 * Close-button listener for one reward popup: onHide removes the container it was built with from
 * ControlManager, so each popup closes only itself.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ScenePopListener implements Lifecycle {

	final GoldLotteryPanel owner;
	private final Container scene;

	ScenePopListener(GoldLotteryPanel owner, Container scene2) {
		this.owner = owner;
		scene = scene2;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(scene);
	}
}
