/*
 * Previous-page button for the blacklist. At page 0 it shows a message. Otherwise it requests page
 * blacklistPage - 1 through the type-1 social list request.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

// 上一页监听器
final class PrevPageListener implements Lifecycle {

    final MasterPanel ownerpanel;

    PrevPageListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (ownerpanel.blacklistPage == 0) {
            GameActivity.getInstance().handleMessage(
                    1, "当前是最小页");
        } else {
            PacketSender ks = GameActivity.getInstance()
                    .getKeyState();
            // Only the request is sent here, and blacklistPage itself is not changed. For example,
            // from page 3 the request asks for page 2.
            ks.sendSocialListRequest((byte) 1,
                    ownerpanel.blacklistPage - 1);
        }
    }
}
