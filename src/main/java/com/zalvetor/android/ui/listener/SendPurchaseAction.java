/*
 * When its dialog hides, it closes the owning PillScreen's dialog and sends the chosen stat and
 * level as a two-byte packet with id 10303. The send is guarded by the 1008 key lock held in the
 * activity's PacketSender.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SendPurchaseAction implements Lifecycle {
	final PillScreen owner;
	SendPurchaseAction(PillScreen screen) {this.owner=screen;}
	
	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		// This runs before the lock check, so the dialog closes even when no request goes out.
		ControlManager.getSharedInstance().removeControl(owner.dialogWindow);
		PacketSender keysmang = GameActivity.getInstance().getKeyState();
		byte stat = owner.selectedStat;
		// The packet carries a one-based level: a selectedLevel of 0 is sent as 1, and the byte
		// cast turns 127 + 1 into -128.
		byte level = (byte)(owner.selectedLevel+1);
		// While key 1008 is locked no second request is sent. The lock is recorded before the send.
		if (!keysmang.isLocked(Integer.valueOf(1008))) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(buf);
			try{
				dos.writeByte(stat);
				dos.writeByte(level);
				keysmang.recordLock(Integer.valueOf(1008));
				GameActivity.getInstance().getConnection().sendPacket(10303,buf.toByteArray());
				dos.close();
				buf.close();
			}catch (IOException e) {Util.printException(e);}
		}
	}
}
