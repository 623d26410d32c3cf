/*
 * Reacts when the row popup menu closes: choice 0 calls sendCommand145Once and choice 1 calls
 * PacketSender.sendCommand454, both with ids at the owner's selectedIndex.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class ActionMenuListener implements Lifecycle {
	final WantedScreen owner;

	ActionMenuListener(WantedScreen container) {
		this.owner = container;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Any other menu index sends nothing.
		switch (owner.actionMenu.getSelectedIndex()) {
		case 0:

			GameActivity.getInstance().getKeyState().sendCommand145Once(owner.ids[owner.selectedIndex]);

			break;
		case 1:

			GameActivity.getInstance().getKeyState();
			PacketSender.sendCommand454(owner.ids[owner.selectedIndex]);
			break;
		}
	}
}
