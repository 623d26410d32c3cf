/*
 * Set by CraftSelectListener as the synth button's click listener when exactly one of the chosen
 * material is counted. Its onHide sends command 60023 once with bytes 1 and 0, then removes the
 * forge panel's selectedSlotPanel from the shared control manager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CraftFinishListenerB implements Lifecycle {
	final  CraftSelectListener owner;

    CraftFinishListenerB(CraftSelectListener craftSelectListener) {
		this.owner = craftSelectListener;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		PacketSender keyState = GameActivity.getInstance().getKeyState();
		// The command is sent before the panel is removed.
		keyState.sendCommand60023Once((byte) 1, (byte) 0);
		ControlManager.getSharedInstance().removeControl(this.owner.owner.selectedSlotPanel);
	}
}
