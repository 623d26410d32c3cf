package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ExchangeConfirmAction implements Lifecycle {
	final ScrapScreen owner;

	ExchangeConfirmAction(ScrapScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		PacketSender ks = GameActivity.getInstance().getKeyState();
		String specificId = owner.exchangeRequest.name;
		// Lock 1030 is checked before sending and recorded just before packet 1402 goes out.
		// Repeated clicks therefore send once until loadFromStream or updateScraps unlocks it. A
		// failed write records no lock.
		if (!ks.isLocked(1030)) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream stream = new DataOutputStream(bos);
			try {
				stream.writeUTF(specificId);
				ks.recordLock(1030);
				GameActivity.getInstance().getConnection().sendPacket(
						1402, bos
								.toByteArray());
				Util.reset();
				stream.close();
				bos.close();
			} catch (IOException e) {
				Util.printException(e);
			}
		}
	}

}
