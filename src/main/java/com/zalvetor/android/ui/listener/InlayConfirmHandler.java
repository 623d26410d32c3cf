/*
 * Handles the answer of the inlay confirmation opened by InlaySlotHandler. On confirm it closes
 * the gem list panel and, unless request lock 1007 is held, sends packet 16017 naming the gem and
 * the target equipment by server id. On cancel it only closes the dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.MaterialItem;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class InlayConfirmHandler implements Lifecycle {

	final InlaySlotHandler parent;
	private final ConfirmDialog dialog;
	private final MaterialItem gem;
	private final EquipItem targetItem;

	InlayConfirmHandler(InlaySlotHandler owner, ConfirmDialog confirm, MaterialItem mi, EquipItem equip) {
		parent = owner;
		dialog = confirm;
		gem = mi;
		targetItem = equip;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		switch (dialog.getPressedButton()) {
			// 确认
			case 1:
				Util.reset();
				// The gem list panel closes before the request goes out, whether or not the lock
				// then allows sending.
				ControlManager.getSharedInstance().removeControl(parent.panel.upgradePanel);
				// 发送镶嵌请求
				PacketSender sender = GameActivity.getInstance().getKeyState();
				// 指定gem
				long gem = this.gem.serverId;
				// The payload is two big-endian longs, the gem id then the equipment id, 16 bytes
				// in all.
				long others = targetItem.serverId;
				// 是否被锁
				if (!sender.isLocked(Integer.valueOf(1007))) {
					ByteArrayOutputStream bais = new ByteArrayOutputStream();
					DataOutputStream dais = new DataOutputStream(bais);
					try {
						dais.writeLong(gem);
						dais.writeLong(others);
						// The lock is recorded before sending, so another confirm while 1007 is
						// held sends nothing but still closes its dialog.
						sender.recordLock(Integer.valueOf(1007));
						GameActivity.getInstance().getConnection().sendPacket(16017, bais.toByteArray());
						Util.reset();
						dais.close();
						bais.close();
					} catch (IOException e) {}
				}
				// 关闭对话框
				ControlManager.getSharedInstance().removeControl(dialog);
				break;
			// 取消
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
