/*
 * Checks the role name typed on the login screen and sends a role-creation request. A null or
 * empty name shows one prompt, and a length outside 2 to 6 characters shows another. A valid name
 * is packed with the static sex, class and style indexes and sent as type 3, command 105. Key 1000
 * on the packet sender works as a lock, so repeat taps send nothing until it is released.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class CreateRoleListener
implements Lifecycle {
    final LoginScreen owner;

    CreateRoleListener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        if (this.owner.nameInput.getText() != null && !this.owner.nameInput.getText().toString().equals("")) {
            // The length counts UTF-16 chars, so a 7-char name such as "abcdefg" is rejected and
            // "ab" passes.
            if (this.owner.nameInput.getText().toString().length() > 6 || this.owner.nameInput.getText().toString().length() < 2) {
                GameActivity.getInstance().showDelayed("\u8bf7\u8f93\u51652\u52306\u4e2a\u5b57\u7b26", 1);
            } else {
                PacketSender packetSender = GameActivity.getInstance().getKeyState();
                String roleName = this.owner.nameInput.getText().toString();
                int sex = LoginScreen.sexIndex;
                byte roleClass = LoginScreen.classIndex;
                byte style = LoginScreen.styleIndex;
                // While key 1000 is locked nothing is sent and no message is shown. The lock is
                // taken before the send, since the reply (305) that unlocks it can come first.
                if (!packetSender.isLocked(1000)) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    try {
                        // Payload order is the modified-UTF name, then one byte each for sex,
                        // class and style, then the int 1102. writeByte keeps only the low 8 bits
                        // of sex.
                        dataOutputStream.writeUTF(roleName);
                        dataOutputStream.writeByte(sex);
                        dataOutputStream.writeByte(roleClass);
                        dataOutputStream.writeByte(style);
                        dataOutputStream.writeInt(1102);
                        packetSender.recordLock(1000);
                        GameActivity.getInstance().getConnection().sendWithType(3, 105, byteArrayOutputStream.toByteArray());
                        String[] sexNames = {"\u7537", "\u5973"};
                        String[] classNames = {"\u5251\u5ba2", "\u6b66\u8005", "\u9053\u58eb"};
                        // The sex listeners set sexIndex to 1 or 2, so after this decrement it
                        // indexes sexNames at 0 or 1. classIndex 1 to 3 maps to classNames 0 to 2
                        // in the same way.
                        sex--;
                        String summary = "\u73a9\u5bb6 : " + roleName + ", \u6027\u522b : " + sexNames[sex] + ", \u804c\u4e1a : " + classNames[roleClass - 1];
                        Util.reset();
                        Util.reset();
                        dataOutputStream.close();
                        byteArrayOutputStream.close();
                    } catch (IOException iOException) {
                        Util.printException(iOException);
                    }
                }
            }
            return;
        }
        GameActivity.getInstance().showDelayed("\u8bf7\u8f93\u5165\u4e00\u4e2a\u6635\u79f0", 1);
    }

    @Override
    public final void onShow() {
    }
}
