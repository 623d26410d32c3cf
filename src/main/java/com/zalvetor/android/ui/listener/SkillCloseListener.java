/*
 * Sends 60027 when onHide fires; SkillPanel sets this listener on its buy-count button, and
 * readBuyInfo opens the buy dialog from the 60027 reply.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class SkillCloseListener implements Lifecycle {
	SkillCloseListener(SkillPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		GameActivity.getInstance().getKeyState();
		PacketSender.sendCommand60027();
	}

	final SkillPanel owner;
}
