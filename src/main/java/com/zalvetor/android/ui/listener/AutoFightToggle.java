/*
 * Flips the owner's collapsed state on each onHide by swapping the icon image, sliding both
 * panels, starting or clearing the blink counter and setting the notice area's touchability to
 * match. onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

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
        // The flag is written at the end of each branch, so the next call takes the opposite
        // branch. While collapsing, the icon at iconSlot30 shows the image stored at iconSlot49.
        if (!owner.autoCollapsed) {
            owner.iconButtons[owner.iconSlot30].setImage(owner.iconImages[owner.iconSlot49], true);
            owner.topSlide.setState(true);
            owner.bottomSlide.setState(true);
            owner.blinkFrames = 30;
            owner.autoCollapsed = true;
            if (UiManager.getInstance().notice.noticeArea != null) {
                UiManager.getInstance().notice.noticeArea.setTouchable(true);
                return;
            }
        } else {
            // Expanding puts back the icon's own image at the same index and resets blinkFrames to
            // 0.
            owner.iconButtons[owner.iconSlot30]
                    .setImage(owner.iconImages[owner.iconSlot30], true);
            owner.topSlide.setState(false);
            owner.bottomSlide.setState(false);
            if (UiManager.getInstance().notice.noticeArea != null) {
                UiManager.getInstance().notice.noticeArea.setTouchable(false);
            }
            owner.blinkFrames = 0;
            owner.autoCollapsed = false;
        }
    }
}
