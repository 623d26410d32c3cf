package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ToggleHideFlag implements Lifecycle {
    final BattleWorld owner;

    ToggleHideFlag(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Flips owner.hidden. Turning it on sets rightPanel active and the notice touchable;
        // turning it off undoes both. A null noticeWidget skips only the touchable step, and the
        // flag still flips.
        if (!owner.hidden) {
            owner.rightPanel.setActive(true);
            owner.hidden = true;
            if (UiManager.getInstance().notice.noticeWidget != null) {
                UiManager.getInstance().notice.noticeWidget.setTouchable(true);
                return;
            }
        } else {
            owner.rightPanel.setActive(false);
            if (UiManager.getInstance().notice.noticeWidget != null) {
                UiManager.getInstance().notice.noticeWidget.setTouchable(false);
            }
            owner.hidden = false;
        }
    }
}
