/*
 * Sends the open-chest request when the confirmation dialog closes with button 1, using the chest
 * id and key type held by the owner, and removes the dialog whichever button was pressed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class OpenChestListener implements Lifecycle {
	
	final TreasureChest owner;
	
	OpenChestListener(final TreasureChest owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		if (owner.dialog.getPressedButton() == 1) {
			final TreasureChest chest = owner;
			final long chestId = owner.chestId;
			byte keyType = owner.keyType;
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(baos);
			// The payload is the 8-byte big-endian chest id followed by one key-type byte, 9 bytes
			// in all; for example, id 5 with type 2 gives seven zero bytes, then 0x05, 0x02.
			try {
				dos.writeLong(chestId);
				dos.writeByte(keyType);
				// 指令 60080：开启宝箱
				final GameActivity ga = GameActivity.getInstance();
				ga.getConnection().sendWithType(4, 60080, baos.toByteArray());
				String s4 = "\u6307\u4ee4\uff1a60080\u53d1\u9001\u5f00\u542f\u5b9d\u7bb1 : " + chestId + "type:" + keyType;
				Util.reset();
				dos.close();
				baos.close();
			} catch (final IOException e1) {
				Util.printException(e1);
			}
		}
		ControlManager.getSharedInstance().removeControl(owner.dialog);
	}
}
