/*
 * From onHide, builds the sign-in UI unless the stage reports it is stalled. When stalled, only a
 * code-1 message goes to the activity and nothing is built.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class OpenPanelZ implements Lifecycle {
    final BattleWorld owner;

    OpenPanelZ(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else {
            UiManager.getInstance().signIn.buildUi();
        }
    }
}
