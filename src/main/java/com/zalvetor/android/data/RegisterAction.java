package com.zalvetor.android.data;

import com.zalvetor.android.DWGameActivity;
import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class RegisterAction implements Lifecycle {
   final LoginScreen screen;

   RegisterAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onHide() {
      if (this.screen.regAccountInput.getValue() != null && !this.screen.regAccountInput.getValue().equals("")) {
         if (!StringValidator.isAlphanumeric(this.screen.regAccountInput.getValue())) {
            GameActivity.getInstance().showDelayed("账号只允许输入字母与数字!", 1);
         } else if (this.screen.regAccountInput.getValue().length() < 6) {
            GameActivity.getInstance().showDelayed("账号不能少于6个字符!", 1);
         } else if (this.screen.regAccountInput.getValue().length() > 11) {
            GameActivity.getInstance().showDelayed("账号不能高于11个字符!", 1);
         } else if (this.screen.regPasswordInput.getValue() != null && !this.screen.regPasswordInput.getValue().equals("")) {
            if (!StringValidator.isAlphanumeric(this.screen.regPasswordInput.getValue())) {
               GameActivity.getInstance().showDelayed("密码只允许输入字母与数字!", 1);
            } else if (this.screen.regPasswordInput.getValue().length() < 6) {
               GameActivity.getInstance().showDelayed("密码不能少于6个字符!", 1);
            } else if (this.screen.regPasswordInput.getValue().length() > 11) {
               GameActivity.getInstance().showDelayed("密码不能高于11个字符!", 1);
            } else if (this.screen.regConfirmInput.getValue() != null && !this.screen.regConfirmInput.getValue().equals("")) {
               if (!this.screen.regPasswordInput.getValue().equals(this.screen.regConfirmInput.getValue())) {
                  GameActivity.getInstance().showDelayed("确认密码输入错误!", 1);
               } else {
                  PacketSender sender = GameActivity.getInstance().getKeyState();
                  String account = this.screen.regAccountInput.getValue();
                  String password = this.screen.regPasswordInput.getValue();
                  if (!sender.isLocked(1000)) {
                     ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                     DataOutputStream out = new DataOutputStream(bytes);

                     try {
                        String deviceId = DWGameActivity.instance.deviceId;
                        String subscriberId = DWGameActivity.instance.subscriberId;
                        String model = DWGameActivity.instance.model;
                        String phoneNumber = DWGameActivity.instance.phoneNumber;
                        Byte phoneType = DWGameActivity.instance.phoneType;
                        out.writeUTF(account);
                        out.writeUTF(password);
                        out.writeInt(1102);
                        out.writeUTF(deviceId);
                        out.writeUTF(subscriberId);
                        out.writeUTF(model);
                        out.writeUTF(phoneNumber);
                        out.writeByte(phoneType);
                        GameActivity.getInstance().getConnection().send(3, 125, bytes.toByteArray());
                        String registerLog = "发送注册账号 : 125,Account : ".concat(String.valueOf(account) + ",password : " + password + ",渠道ID : 11021102,手机唯一码 : " + deviceId + ",手机型号 : " + model + ",手机号码 : " + phoneNumber + "信号类型：" + phoneType);
                        Util.reset();
                        out.close();
                        bytes.close();
                        sender.recordLock(1000);
                     } catch (IOException e) {
                        Util.printException(e);
                     }
                  }
               }
            } else {
               GameActivity.getInstance().showDelayed("确认密码不能为空!", 1);
            }
         } else {
            GameActivity.getInstance().showDelayed("密码不能为空!", 1);
         }
      } else {
         GameActivity.getInstance().handleMessage(1, "账号不能为空!");
      }
   }

   @Override
   public final void onShow() {
   }
}
