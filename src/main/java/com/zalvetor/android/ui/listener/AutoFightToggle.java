package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Each onHide call flips owner.toggled; onShow does nothing, so all the click handling lives in
 * onHide.
 */
final class AutoFightToggle implements Lifecycle {
    final BattleWorld owner;

    AutoFightToggle(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Off to on: hover image, both panels active, notice touchable, 30 blink frames. On to off
        // undoes each of these and zeroes blinkFrames.
        if (!owner.toggled) {
            owner.buttonWidgets[owner.currentIndex].setImage(owner.buttonImages[owner.hoverIndex], true);
            owner.leftPanel.setActive(true);
            owner.rightPanel.setActive(true);
            owner.blinkFrames = 30;
            owner.toggled = true;
            if (UiManager.getInstance().notice.noticeWidget != null) {
                UiManager.getInstance().notice.noticeWidget.setTouchable(true);
                return;
            }
        } else {
            owner.buttonWidgets[owner.currentIndex]
                    .setImage(owner.buttonImages[owner.currentIndex], true);
            owner.leftPanel.setActive(false);
            owner.rightPanel.setActive(false);
            if (UiManager.getInstance().notice.noticeWidget != null) {
                UiManager.getInstance().notice.noticeWidget.setTouchable(false);
            }
            owner.blinkFrames = 0;
            owner.toggled = false;
        }
    }
}
