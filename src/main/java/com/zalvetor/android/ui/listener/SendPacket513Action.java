/*
 * On hide, sends packet 513 with an empty body, unless the stage is stalled; in that case it only
 * shows a refusal message through handleMessage.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// 发送数据包513（摆摊中不可操作）
final class SendPacket513Action implements Lifecycle {

    final PanelHost owner;

    SendPacket513Action(PanelHost panelHost) {
        owner = panelHost;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        if(GameActivity.getInstance().stage.isStalled()){
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        }else{
            GameActivity.getInstance().getKeyState();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                // Any exception from sending is printed and reported to the player through
                // handleMessage type 1, the same type the stalled refusal uses.
                GameActivity.getInstance().getConnection().sendPacket(513,
                        byteArrayOutputStream.toByteArray());
            } catch (Exception ex) {
                ex.printStackTrace();
                GameActivity.getInstance().handleMessage(1, "操作失败！");
            } finally {
                try {
                    dataOutputStream.close();
                } catch (IOException ex2) {
                }

                try {
                    byteArrayOutputStream.close();
                } catch (IOException ex3) {
                }
            }
        }

    }
}
