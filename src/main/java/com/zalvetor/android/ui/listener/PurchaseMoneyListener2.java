/*
 * On hide, and only while the panel's stage is 2, requests a purchase with command 10102. It sends
 * only if the ritual item list is below ritualCount and gold covers costs[2]. A full list is
 * reported before gold is checked.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class PurchaseMoneyListener2 implements Lifecycle {
    PurchaseMoneyListener2(DestinyPanel panel) {
        super();
        this.screen = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.screen.stage == 2) {
            if (GameActivity.getInstance().stage.ritualItems.length < DestinyPanel.ritualCount) {
                // The comparison is inclusive, so gold exactly equal to costs[2] is enough to
                // send.
                if (GameActivity.getInstance().stage.gold >= GameActivity.getInstance().stage.costs[2]) {
                    GameActivity.getInstance().getKeyState().sendCommand10102Once();
                } else {
                    GameActivity.getInstance().handleMessage(1, "\u91d1\u94b1\u4e0d\u8db3\uff0c\u6bcf\u65e5\u4efb\u52a1\u548c\u526f\u672c\u53ef\u83b7\u5f97\u5927\u91cf\u91d1\u94b1");
                }
            } else {
                GameActivity.getInstance().handleMessage(1, "\u80cc\u5305\u5df2\u6ee1");
            }
        }
    }


    final DestinyPanel screen;
}
