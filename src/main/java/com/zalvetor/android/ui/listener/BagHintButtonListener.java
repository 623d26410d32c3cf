/*
 * Records lock key 1000 and then sends the bag panel's player request, so the lock is already in
 * place when the request goes out.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class BagHintButtonListener implements Lifecycle {
	final BagPanel owner;
	BagHintButtonListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		GameActivity.getInstance().getKeyState().recordLock(Integer.valueOf(1000));
		BagPanel.sendPlayerRequest();
	}
}
