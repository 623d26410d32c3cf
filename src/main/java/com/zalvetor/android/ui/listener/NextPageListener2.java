package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

// 下一页监听器
final class NextPageListener2 implements Lifecycle {

    final MasterPanel ownerpanel;

    NextPageListener2(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // pageIndex is zero-based. With pageCount 3, index 2 is the last. Any other index requests
        // the type 1 social list for the next page.
        if (ownerpanel.pageIndex + 1 == ownerpanel.pageCount) {
            GameActivity.getInstance().handleMessage(
                    1, "当前是最大页");
        } else {
            PacketSender ks = GameActivity.getInstance()
                    .getKeyState();
            ks.sendSocialListRequest((byte) 1,
                    ownerpanel.pageIndex + 1);
        }
    }
}
