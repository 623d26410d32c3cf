/*
 * On click, sends the announcement list's selected index, narrowed to a byte, through the key
 * state's sendCommand601Once.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class ClanStatusAction implements Lifecycle {
	final AnnouncementPanel owner;

	ClanStatusAction(AnnouncementPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		final PacketSender keyState = GameActivity.getInstance().getKeyState();
		// The cast keeps only the low 8 bits, so index 130 would become -126.
		keyState.sendCommand601Once((byte) this.owner.listView.getSelectedIndex());
	}
}
