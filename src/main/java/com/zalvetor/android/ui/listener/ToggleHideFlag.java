/*
 * Toggles only the bottom slide on each onHide, using the same owner autoCollapsed flag that
 * AutoFightToggle flips. It makes the notice area touchable when collapsing and untouchable when
 * expanding.
 */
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
        if (!owner.autoCollapsed) {
            owner.bottomSlide.setState(true);
            owner.autoCollapsed = true;
            if (UiManager.getInstance().notice.noticeArea != null) {
                UiManager.getInstance().notice.noticeArea.setTouchable(true);
                return;
            }
        } else {
            // The flag is cleared after the notice area update, so the next call collapses again.
            owner.bottomSlide.setState(false);
            if (UiManager.getInstance().notice.noticeArea != null) {
                UiManager.getInstance().notice.noticeArea.setTouchable(false);
            }
            owner.autoCollapsed = false;
        }
    }
}
