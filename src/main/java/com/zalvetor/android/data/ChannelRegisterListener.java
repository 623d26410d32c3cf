/*
 * Builds and sends one registration packet of device details when the owning control hides, unless
 * the sender already holds lock 1000. The payload is the int 1102, then four UTF strings from
 * DWGameActivity.ctx, then the phone-type byte. It is written into an in-memory buffer and passed
 * to the connection with arguments 3 and 127.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.DWGameActivity;
import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ChannelRegisterListener implements Lifecycle {
	final LoginScreen owner;
	ChannelRegisterListener(LoginScreen loginScreen) {
		this.owner = loginScreen;
	}
	@Override
	public final void onShow() {
	}
	@Override
	public final void onHide() {
		PacketSender sender = GameActivity.getInstance().getKeyState();
		// The lock is recorded just before the packet is sent. An IOException while writing leaves it
		// unset, and the next hide tries again.
		if (sender.isLocked(Integer.valueOf(1000))) {
			return;
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		try {
			String imei = DWGameActivity.ctx.deviceId;
			String imsi = DWGameActivity.ctx.subscriberId;
			String model = DWGameActivity.ctx.model;
			String phone = DWGameActivity.ctx.phoneNumber;
			byte type = DWGameActivity.ctx.phoneType;
			// The write order sets the byte layout of the payload. writeUTF puts a two-byte length
			// before each string, and a null ctx string makes writeUTF throw NullPointerException.
			o.writeInt(1102);
			o.writeUTF(imei);
			o.writeUTF(imsi);
			o.writeUTF(model);
			o.writeUTF(phone);
			o.writeByte(type);
			
			sender.recordLock(Integer.valueOf(1000));
			GameActivity.getInstance().getConnection()
					.sendWithType(3, 127, bo.toByteArray());
			
			new StringBuilder("发送自动注册账号 : ").append("渠道ID : ")
			.append(1102).append(",").append("IMEI: ")
			.append(imei).append(",").append("IMSI: ")
			.append(imsi).append(",").append("手机型号 : ")
			.append(model).append(",").append("手机号码 : ")
			.append(phone).append(",").append("信号类型：")
			.append(type);
			
			Util.reset();
			o.close();
			bo.close();
		} catch (IOException ex) {
			Util.printException(ex);
		}
	}
}
