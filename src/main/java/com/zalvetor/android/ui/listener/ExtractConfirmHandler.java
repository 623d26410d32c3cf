/*
 * Answers the forge's confirm dialog. Button 1 sends packet 16019 with the selected bag equip's
 * serverId as an eight-byte long, guarded by PacketSender lock 1007; button 2 only closes the
 * dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ExtractConfirmHandler implements Lifecycle {

	final ForgePanel panel;
	private final ConfirmDialog confirmDialog;

	ExtractConfirmHandler(ForgePanel panel, ConfirmDialog confirmDBox) {
		this.panel = panel;
		confirmDialog = confirmDBox;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		switch (confirmDialog.getPressedButton()) {
			// 确认增强
			case 1:
				Util.reset();
				// 发送增强请求
				PacketSender sender = GameActivity.getInstance().getKeyState();
				long seq = panel.bagEquips[panel.selectedEquipIndex].item.serverId;
				// With lock 1007 held no request goes out, yet the dialog below still closes.
				if (!sender.isLocked(Integer.valueOf(1007))) {
					ByteArrayOutputStream bais = new ByteArrayOutputStream();
					DataOutputStream dais = new DataOutputStream(bais);
					try {
						dais.writeLong(seq);
						// The lock is set only after writeLong succeeds; an IOException is logged
						// and leaves the lock clear.
						sender.recordLock(Integer.valueOf(1007));
						GameActivity.getInstance().getConnection().sendPacket(16019, bais.toByteArray());
						dais.close();
						bais.close();
					} catch (IOException e) {
						Util.printException(e);
					}
				}
				// 关闭对话框
				ControlManager.getSharedInstance().removeControl(confirmDialog);
				break;
			// 取消增强
			case 2:
				Util.reset();
				// 关闭对话框
				ControlManager.getSharedInstance().removeControl(confirmDialog);
				break;
			// Any other pressed-button value leaves the dialog on screen.
			default:
				break;
		}
	}

}
