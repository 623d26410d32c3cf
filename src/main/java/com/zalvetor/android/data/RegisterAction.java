/*
 * Checks the registration form and, if it passes, sends a register request. Fields are checked in
 * order: account, then password, then confirm. Each must be non-empty, and the account and
 * password must be alphanumeric and 6 to 11 characters. The confirmation must equal the password.
 * The first failure shows one message and stops. The request goes out only while the 1000 lock is
 * free, as type 3, code 125.
 */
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
      if (this.screen.regAccountInput.getText() != null && !this.screen.regAccountInput.getText().equals("")) {
         if (!StringValidator.isAlphanumeric(this.screen.regAccountInput.getText())) {
            GameActivity.getInstance().showDelayed("账号只允许输入字母与数字!", 1);
         } else if (this.screen.regAccountInput.getText().length() < 6) {
            GameActivity.getInstance().showDelayed("账号不能少于6个字符!", 1);
         } else if (this.screen.regAccountInput.getText().length() > 11) {
            GameActivity.getInstance().showDelayed("账号不能高于11个字符!", 1);
         } else if (this.screen.regPasswordInput.getText() != null && !this.screen.regPasswordInput.getText().equals("")) {
            if (!StringValidator.isAlphanumeric(this.screen.regPasswordInput.getText())) {
               GameActivity.getInstance().showDelayed("密码只允许输入字母与数字!", 1);
            } else if (this.screen.regPasswordInput.getText().length() < 6) {
               GameActivity.getInstance().showDelayed("密码不能少于6个字符!", 1);
            } else if (this.screen.regPasswordInput.getText().length() > 11) {
               GameActivity.getInstance().showDelayed("密码不能高于11个字符!", 1);
            } else if (this.screen.regConfirmInput.getText() != null && !this.screen.regConfirmInput.getText().equals("")) {
               // Compared with equals, so case counts: Abc123 and abc123 do not match.
               if (!this.screen.regPasswordInput.getText().equals(this.screen.regConfirmInput.getText())) {
                  GameActivity.getInstance().showDelayed("确认密码输入错误!", 1);
               } else {
                  PacketSender sender = GameActivity.getInstance().getKeyState();
                  String account = this.screen.regAccountInput.getText();
                  String password = this.screen.regPasswordInput.getText();
                  // With the lock held, a valid form is dropped and no message is shown.
                  if (!sender.isLocked(1000)) {
                     ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                     DataOutputStream out = new DataOutputStream(bytes);

                     try {
                        String deviceId = DWGameActivity.ctx.deviceId;
                        String subscriberId = DWGameActivity.ctx.subscriberId;
                        String model = DWGameActivity.ctx.model;
                        String phoneNumber = DWGameActivity.ctx.phoneNumber;
                        // phoneType is a boxed Byte that writeByte unboxes, so it must be
                        // non-null, and each writeUTF string must be non-null too.
                        Byte phoneType = DWGameActivity.ctx.phoneType;
                        // Body order: account, then password as length-prefixed modified UTF-8,
                        // then the int 1102, then device id, subscriber id, model and phone number
                        // as UTF, then one phone-type byte.
                        out.writeUTF(account);
                        out.writeUTF(password);
                        out.writeInt(1102);
                        out.writeUTF(deviceId);
                        out.writeUTF(subscriberId);
                        out.writeUTF(model);
                        out.writeUTF(phoneNumber);
                        out.writeByte(phoneType);
                        // Recorded before sendWithType so the lock is already set when the request
                        // leaves.
                        sender.recordLock(1000);
                        GameActivity.getInstance().getConnection().sendWithType(3, 125, bytes.toByteArray());
                        String registerLog = "发送注册账号 : 125,Account : ".concat(String.valueOf(account) + ",password : " + password + ",渠道ID : 11021102,手机唯一码 : " + deviceId + ",手机型号 : " + model + ",手机号码 : " + phoneNumber + "信号类型：" + phoneType);
                        Util.reset();
                        out.close();
                        bytes.close();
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
         // An empty account is reported through handleMessage, while every other check here uses
         // showDelayed.
         GameActivity.getInstance().handleMessage(1, "账号不能为空!");
      }
   }

   @Override
   public final void onShow() {
   }
}
