/*
 * When hidden, closes the bag panel and sends a single 3006 command carrying a fixed string key
 * through the game's key state.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class OpenWarehouseListener implements Lifecycle {
	final BagPanel owner;
	OpenWarehouseListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.close();
		GameActivity.getInstance().getKeyState().sendCommand3006Once("lxd_cangku_1");
	}
}
