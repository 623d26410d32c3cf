/*
 * Click listener for one of RepairPanel's two repair buttons; onHide checks the owner's shared
 * costs array and, when the repair is affordable and not zero, sends the matching request. Lock
 * 1016 on the key-state PacketSender holds back a second request until RepairPanel's result
 * handlers unlock it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修理按钮点击监听器
 * <p>
 * 处理不同修理选项的点击事件：
 * <ul>
 * <li>索引0：修理装备栏装备 (发送协议13102)</li>
 * <li>索引1：修理所有装备 (发送协议13103)</li>
 * </ul>
 */
final class RepairButtonListener implements Lifecycle {
	/** 按钮索引，用于区分不同修理类型 */
	private final int index;

	final RepairPanel owner;

	/**
	 * 创建修理按钮监听器
	 *
	 * @param index 按钮索引
	 */
	RepairButtonListener(RepairPanel owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	/** 此处不使用 */
	@Override
	public final void onShow() {
	}

	/** 执行修理操作 */
	@Override
	public final void onHide() {
		// Checks run in order, so money is tested before zero cost: with costs {500, 1200, 800},
		// index 1 fails since 1200 > 800, while index 0 passes both checks and is sent.
		if (owner.costs[index] > owner.costs[2]) {
			GameActivity.getInstance().handleMessage(1, "金钱不足~");
		} else if (owner.costs[index] == 0L) {
			GameActivity.getInstance().handleMessage(1, "不需要修理~");
		} else if (index == 0) {
			PacketSender sender = GameActivity.getInstance().getKeyState();

			// While the lock is held the click is ignored without any message.
			if (! sender.isLocked(Integer.valueOf(1016))) {
				ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
				DataOutputStream dataOutput = new DataOutputStream(byteOutput);

				try {
					// The equipped-slot request carries a single byte, 1.
					dataOutput.writeByte(1);
					// The lock is recorded just before the send; a thrown exception leaves
					// it free.
					sender.recordLock(Integer.valueOf(1016));
					GameActivity.getInstance()
					.getConnection()
					.sendPacket(13102, byteOutput.toByteArray());

					Util.reset();
					dataOutput.close();
					byteOutput.close();
				} catch (IOException e) {
					Util.printException(e);
				}
			}

		} else if (index == 1) {
			PacketSender sender = GameActivity.getInstance().getKeyState();

			if (! sender.isLocked(Integer.valueOf(1016))) {
				// Nothing is written for the repair-all request, so its payload is an empty byte
				// array.
				ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
				DataOutputStream dataOutput = new DataOutputStream(byteOutput);

				try {
					sender.recordLock(Integer.valueOf(1016));
					GameActivity.getInstance()
					.getConnection()
					.sendPacket(13103, byteOutput.toByteArray());

					Util.reset();
					dataOutput.close();
					byteOutput.close();
				} catch (IOException e) {
					Util.printException(e);
				}
			}
		}
	}
}
