/*
 * Handles the answer of the remove-gem dialog opened by RemoveGemHandler. On confirm, unless
 * request lock 1007 is held, it sends packet 16018 with the equipment's server id and the slot
 * level, then closes the dialog. On cancel it only closes the dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class RemoveGemConfirmHandler implements Lifecycle {

	final RemoveGemHandler parent;
	private final ConfirmDialog dialog;

	RemoveGemConfirmHandler(RemoveGemHandler parent, ConfirmDialog confirm) {
		this.parent = parent;
		this.dialog = confirm;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		switch (dialog.getPressedButton()) {
			case 1:
				Util.reset();
				// Precondition: inlayItemBox holds an ItemSlot with a non-null item, since both
				// are dereferenced here.
				ItemSlot is = (ItemSlot)parent.panel.inlayItemBox.attachment;
				PacketSender sender = GameActivity.getInstance().getKeyState();
				long serverId = is.item.serverId;
				// The level byte is the slot filter plus 2, the same mapping the inlay path uses;
				// for example, filter 1 sends 3.
				byte level = (byte)(parent.panel.spiritLevelFilter + 2);
				if (!sender.isLocked(Integer.valueOf(1007))) {
					ByteArrayOutputStream bais = new ByteArrayOutputStream();
					DataOutputStream dais = new DataOutputStream(bais);
					try {
						// The payload is an 8-byte big-endian id followed by one level byte, 9
						// bytes in all.
						dais.writeLong(serverId);
						dais.writeByte((byte)level);
						sender.recordLock(Integer.valueOf(1007));
						GameActivity.getInstance().getConnection().sendPacket(16018, bais.toByteArray());
						dais.close();
						bais.close();
					} catch (IOException e) {
						Util.printException(e);
					}
				}
				// 关闭对话框
				ControlManager.getSharedInstance().removeControl(dialog);
				break;
			case 2:
				Util.reset();
				// 关闭对话框
				ControlManager.getSharedInstance().removeControl(dialog);
				break;
			default:
				break;
		}
	}

}
