/*
 * Requests the next page of social list type 1, unless the current page is already the last one.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

// 下一页监听器
final class BlacklistPageListener implements Lifecycle {

    final MasterPanel ownerpanel;

    BlacklistPageListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // blacklistPage counts from 0, so with 3 total pages page 2 is the last: 2 + 1 == 3 shows
        // the message.
        if (ownerpanel.blacklistPage + 1 == ownerpanel.blacklistTotalPages) {
            GameActivity.getInstance().handleMessage(
                    1, "当前是最大页");
        } else {
            PacketSender ks = GameActivity.getInstance()
                    .getKeyState();
            ks.sendSocialListRequest((byte) 1,
                    ownerpanel.blacklistPage + 1);
        }
    }
}
