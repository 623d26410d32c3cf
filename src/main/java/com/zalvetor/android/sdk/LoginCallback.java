/*
 * Handles the SDK login result. On success it sends the server a registration packet built from
 * the session id and device details, at most once thanks to key-state lock 1000. On code -600
 * while not logged in it shows a prompt offering re-login or exit, wired to ExitDialogListener.
 * Code -10 only calls Util.reset, and other codes are ignored.
 */
package com.zalvetor.android.sdk;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import com.zalvetor.android.DWGameActivity;
import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class LoginCallback implements UCCallbackListener {
    final LoginTask task;

    LoginCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public final void callback(int data, Object obj) {
        switch (data) {
            case 0:
                SdkHelper.loggedIn = true;
                String sid = UCGameSDK.defaultSDK().getSid();
                final PacketSender keyState = GameActivity.getInstance().getKeyState();
                // Lock 1000 stops the login packet from being sent twice. It is recorded only
                // once the packet is written, just before it is sent.
                if (keyState.isLocked(Integer.valueOf(1000))) {
                    return;
                }

                // Packet order: session id (UTF), int 1102, then device id, subscriber id, model
                // and phone number (each UTF), then phone type as one byte, sent with type 3 and
                // code 161.
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final DataOutputStream oDos = new DataOutputStream(baos);
                try {
                	// These strings and phoneType must be non-null: writeUTF and unboxing throw
                	// NullPointerException, which the IOException handler does not catch.
                	String ucid = DWGameActivity.ctx.deviceId;
                	String subscriberId = DWGameActivity.ctx.subscriberId;
                	String model = DWGameActivity.ctx.model;
                	String phone = DWGameActivity.ctx.phoneNumber;
                	Byte phoneType  = DWGameActivity.ctx.phoneType;
                    oDos.writeUTF(sid);// session id
                    oDos.writeInt(1102);// 渠道号
                    
                	oDos.writeUTF(ucid);
                	oDos.writeUTF(subscriberId);
                	oDos.writeUTF(model);
                	oDos.writeUTF(phone);
                	oDos.writeByte(phoneType);
                    
                    keyState.recordLock(Integer.valueOf(1000));
                    GameActivity.getInstance().getConnection().sendWithType(3, 161, baos.toByteArray());
                    
                    String loginInfo = "发送注册账号 : 161,渠道ID : 1102,手机唯一码 : "
                        + ucid + ",手机型号 : " + model + ",手机号码 : " + phone + "信号类型：" + phoneType;
                    
                    Util.reset();

                    oDos.close();
                    baos.close();
                } catch (IOException e) {
                	Util.printException(e);
                }
                return;
            case -600:
                // After a successful login a -600 only reaches Util.reset; the prompt appears only
                // while loggedIn is false.
                if (!SdkHelper.loggedIn) {
                    final ConfirmDialog dialog = new ConfirmDialog("提示", "您还未登入！",
                        "重新登入", "退出游戏");
                    // The listener gets the dialog itself so its onHide can read the pressed
                    // button and remove that dialog.
                    dialog.setClickListener(new ExitDialogListener(this, dialog));
                    ControlManager.getSharedInstance().addControl(dialog);
                }
                Util.reset();
                return;
            // -10 falls through to the Util.reset after the switch, while unlisted codes return
            // without it.
            case -10:
                break;
            default:
                return;
        }
        Util.reset();
    }
}
