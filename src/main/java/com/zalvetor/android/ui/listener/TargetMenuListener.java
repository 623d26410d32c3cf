/*
 * Offers the same two menu actions as ActionMenuListener, but aims them at the owner's targetId,
 * the entry shown in the reward panel, rather than at a list row.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class TargetMenuListener implements Lifecycle {
	final WantedScreen owner;

	TargetMenuListener(WantedScreen container) {
		this.owner = container;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Other menu indexes send nothing.
		switch (owner.actionMenu.getSelectedIndex()) {
		case 0:

			GameActivity.getInstance().getKeyState().sendCommand145Once(owner.targetId);

			break;
		case 1:

			GameActivity.getInstance().getKeyState();
			PacketSender.sendCommand454(owner.targetId);
			break;
		}
	}
}
